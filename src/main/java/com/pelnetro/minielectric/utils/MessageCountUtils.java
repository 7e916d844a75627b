package com.pelnetro.minielectric.utils;

import android.content.Context;

import com.pelnetro.minielectric.entity.params.BaseParams;

/**
 * 消息提示数工具类
 */
public class MessageCountUtils {

    /**
     * Holds one unread count per message kind, and the INDEX constants below are the only valid
     * positions; adding a kind means growing this array too.
     */
    private static int[] counts = new int[5];//对应的索引分别为 0-系统消息 1-通知消息 2-聊天消息 3-评论消息 4-点赞消息
    private static final int INDEX_SYS = 0;
    private static final int INDEX_NOTIFY = 1;
    private static final int INDEX_CHAT = 2;
    private static final int INDEX_COMMENT = 3;
    private static final int INDEX_PRAISE = 4;

    /**
     * 刷新消息对应的广播
     *
     */
    public static final String ACTION_REFRESH_MESSAGE_COUNT = "ACTION_REFRESH_MESSAGE_COUNT";

    /**
     * 获取系统消息数
     * @return
     */
    public static int getSystemMsgCount() {
        return getCount(INDEX_SYS);
    }

    /**
     * 获取通知消息数
     * @return
     */
    public static int getNotifyMsgCount() {
        return getCount(INDEX_NOTIFY);
    }

    /**
     * 获取聊天消息数
     * @return
     */
    public static int getChatMsgCount() {
        return getCount(INDEX_CHAT);
    }

    /**
     * 获取评论消息数
     * @return
     */
    public static int getCommentCount() {
        return getCount(INDEX_COMMENT);
    }

    /**
     * 获取点赞消息数
     * @return
     */
    public static int getPraiseCount() {
        return getCount(INDEX_PRAISE);
    }

    /**
     * 获取所有的消息数
     * @return
     */
    public static int getAllCount() {
        int count = 0;
        // Sums every slot, so a negative count set through setCount lowers the total.
        for (int c : counts) {
            count += c;
        }
        return count;
    }

    /**
     *
     * @param index 对应count数组的索引
     * @return
     */
    public static int getCount(int index) {
        // Only the upper bound is checked, so a negative index still throws
        // ArrayIndexOutOfBoundsException instead of returning 0.
        if (index < counts.length) {
            return counts[index];
        } else {
            return 0;
        }
    }

    /**
     * 设置系统消息数
     * @param count
     */
    public static void setSystemMsgCount(int count) {
        setCount(count, INDEX_SYS);
    }

    /**
     * 设置通知消息数
     * @param count
     */
    public static void setNotifyMsgCount(int count) {
        setCount(count, INDEX_NOTIFY);
    }

    /**
     * 设置聊天消息数
     * @param count
     */
    public static void setChatMsgCount(int count) {
        setCount(count, INDEX_CHAT);
    }

    /**
     * 设置评论消息数
     * @param count
     */
    public static void setCommentMsgCount(int count) {
        setCount(count, INDEX_COMMENT);
    }

    /**
     * 设置点赞消息数
     * @param count
     */
    public static void setPraiseMsgCount(int count) {
        setCount(count, INDEX_PRAISE);
    }

    /**
     * 设置消息数
     * @param count
     * @param index
     */
    public static void setCount(int count, int index) {
        // Indexes at or past the array length are ignored silently, while a negative index throws.
        if (index < counts.length) {
            counts[index] = count;
        }
    }

    /**
     * Resets every kind to zero; getAllCount returns 0 afterwards.
     */
    public static void clearMsgCount() {
        for (int i = 0; i < counts.length; i++) {
            counts[i] = 0;
        }
    }

    public static void refresh(final Context context) {
        // Nothing is done unless a user is logged in.
        if (AppSessionUtils.getInstance().isLogin()) {
            BaseParams baseParams = new BaseParams();
        }
    }
}

// Stand-in for iFlytek AIUI's AIUIAgent: speech needs a microphone and iFlytek's service, neither of which exists
// here. Text written to it is understood by the app's own skill below: a known command comes back as an nlp result
// with an answer and the app's link for it (rc 0), other text with an answer saying it is not understood (rc 4).
// Recording reports an error.
package com.iflytek.aiui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.regex.Pattern;

public class AIUIAgent {
    /** The app's skill: what a user may say, the app link it is answered with, and the spoken answer. */
    private static final String[][] SKILL = {
            {"关闭设防|撤防|取消设防", "xdws://unfortify", "好的，正在为您撤防"},
            {"设防", "xdws://fortify", "好的，正在为您设防"},
            {"续费", "xdws://insurance", "好的，为您打开服务续费"},
            {"电量|多少电", "xdws://info?type=energy", "正在为您查询电量"},
            {"上次里程", "xdws://info?type=lastmileage", "正在为您查询上次里程"},
            {"累计里程|累积里程|总里程", "xdws://info?type=totalmileage", "正在为您查询累计里程"}};

    private final Handler main = new Handler(Looper.getMainLooper());
    private final AIUIListener listener;
    private boolean destroyed;

    private AIUIAgent(AIUIListener listener) {
        this.listener = listener;
    }

    /**
     * The params and context are ignored in this stub; the real AIUI agent is configured from the
     * params.
     */
    public static AIUIAgent createAgent(Context context, String params, AIUIListener listener) {
        AIUIAgent agent = new AIUIAgent(listener);
        agent.post(AIUIConstant.EVENT_STATE, AIUIConstant.STATE_READY, 0, "", new Bundle());
        return agent;
    }

    public void sendMessage(AIUIMessage msg) {
        switch (msg.msgType) {
            case AIUIConstant.CMD_WAKEUP:
                post(AIUIConstant.EVENT_WAKEUP, 0, 0, "", new Bundle());
                post(AIUIConstant.EVENT_STATE, AIUIConstant.STATE_WORKING, 0, "", new Bundle());
                break;
            case AIUIConstant.CMD_WRITE:
                if (msg.params != null && msg.params.contains("data_type=text") && msg.data != null) answerText(msg);
                break;
            case AIUIConstant.CMD_START_RECORD:
                post(AIUIConstant.EVENT_ERROR, 20006, 0, "{\"errorCode\":20006,\"error\":\"录音失败：没有可用的麦克风\"}",
                        new Bundle());
                break;
            // Other commands, such as sync or TTS, do nothing in this stub, unlike AIUI.
            default:
                break;
        }
    }

    private void answerText(AIUIMessage msg) {
        try {
            String text = new String(msg.data, StandardCharsets.UTF_8);
            JSONObject intent = new JSONObject().put("rc", 4).put("text", text)
                    .put("uuid", UUID.randomUUID().toString().replace("-", ""))
                    .put("answer", new JSONObject().put("type", "T").put("text", "抱歉，我还不明白“" + text + "”是什么意思"));
            for (String[] skill : SKILL)
                if (Pattern.compile(skill[0]).matcher(text).find()) {
                    intent.put("rc", 0).put("answer", new JSONObject().put("type", "T").put("text", skill[2]))
                            .put("data", new JSONObject().put("result", new JSONArray().put(new JSONObject().put("url", skill[1]))));
                    break;
                }
            String cntId = "0";
            JSONObject info = new JSONObject("{\"data\":[{\"params\":{\"sub\":\"nlp\"},\"content\":[{\"dte\":\"utf8\","
                    + "\"dtf\":\"json\",\"cnt_id\":\"" + cntId + "\"}]}]}");
            Bundle data = new Bundle();
            data.putByteArray(cntId, new JSONObject().put("intent", intent).toString().getBytes(StandardCharsets.UTF_8));
            post(AIUIConstant.EVENT_RESULT, 0, 0, info.toString(), data);
        } catch (JSONException e) {
            post(AIUIConstant.EVENT_ERROR, 10106, 0, "invalid text", new Bundle());
        }
    }

    private void post(int type, int arg1, int arg2, String info, Bundle data) {
        main.post(() -> {
            if (!destroyed && listener != null) listener.onEvent(new AIUIEvent(type, arg1, arg2, info, data));
        });
    }

    public void destroy() {
        destroyed = true;
    }
}

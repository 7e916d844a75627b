// Stand-in for iFlytek AIUI's AIUIAgent: speech needs a microphone and iFlytek's service, neither of which exists
// here; text written to it comes back as an nlp result that echoes the text with no matched skill (rc 4), and
// recording reports an error.
package com.iflytek.aiui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class AIUIAgent {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final AIUIListener listener;
    private boolean destroyed;

    private AIUIAgent(AIUIListener listener) {
        this.listener = listener;
    }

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
            default:
                break;
        }
    }

    private void answerText(AIUIMessage msg) {
        try {
            String text = new String(msg.data, StandardCharsets.UTF_8);
            JSONObject intent = new JSONObject().put("rc", 4).put("text", text)
                    .put("uuid", UUID.randomUUID().toString().replace("-", ""));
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

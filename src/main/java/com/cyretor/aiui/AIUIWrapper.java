/*
 * Wraps an AIUI agent: initAIUIAgent reads a config asset and creates the agent with an internal
 * listener, and after that every record, text and TTS request goes through sendMessage. The
 * listener turns "nlp" result events into AIUIDTO objects for the AIUIImpl callback, forwards
 * error events, and ends recording when an intent other than {} arrives; it only logs every other
 * event type. mAudioRecording is the shared flag that keeps start-record and stop-record commands
 * paired. initAIUIAgent must run before anything is sent, and destroyAgent drops the agent so
 * later sends do nothing.
 */
package com.cyretor.aiui;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import com.iflytek.aiui.AIUIAgent;
import com.iflytek.aiui.AIUIConstant;
import com.iflytek.aiui.AIUIEvent;
import com.iflytek.aiui.AIUIListener;
import com.iflytek.aiui.AIUIMessage;
import com.cyretor.base.utils.GsonUtils;
import com.cyretor.base.utils.LogUtils;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

public class AIUIWrapper {
    private Context mContext;
    private AIUIAgent mAgent;
    private boolean isWakeUpEnable = false;
    /**
     * True between a start-record and a stop-record command; both methods check it, so neither
     * command goes out twice in a row, and initAIUIAgent resets it.
     */
    private boolean mAudioRecording = false;
    private int mCurrentState = AIUIConstant.STATE_IDLE;
    private boolean mPendingHistoryClear = false;
    /**
     * Callback target for results, errors and stop-record; stopRecordAudio and the listener
     * dereference it, so initAIUIAgent must set it first.
     */
    private AIUIImpl mAiuiImpl;

    public AIUIWrapper(Context context) {
        mContext = context;
    }

    public void initAIUIAgent(AIUIImpl aiuiImpl) {
        // The callback is stored before the agent is created because the listener passed to
        // createAgent may deliver events that use it.
        mAiuiImpl = aiuiImpl;
        mAudioRecording = false;
        mAgent = AIUIAgent.createAgent(mContext, getAIUIParams(mContext), mAIUIListener);
    }

    /**
     * Reads the whole config asset into one string for createAgent; on an IOException it prints
     * the trace and returns params as initialised, with nothing read.
     */
    private String getAIUIParams(Context context) {
        String params = "";
        AssetManager assetManager = context.getResources().getAssets();
        try {
            InputStream ins = assetManager.open("cfg/aiui_phone.cfg");
            // available() is taken as the full asset size and one read is expected to fill the
            // buffer; new String decodes with the platform default charset.
            byte[] buffer = new byte[ins.available()];
            ins.read(buffer);
            ins.close();
            params = new String(buffer);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return params;
    }

    /**
     * mCurrentState is never changed from IDLE, so each message is preceded by a
     * wakeup command unless isWakeUpEnable is set. All sends are dropped silently while mAgent is
     * null.
     */
    public void sendMessage(AIUIMessage aiuiMessage) {
        if (mAgent != null) {
            // Any state other than STATE_WORKING counts as not yet awake.
            boolean isNotMc = mCurrentState != AIUIConstant.STATE_WORKING;
            if (isNotMc && !isWakeUpEnable) {
                mAgent.sendMessage(new AIUIMessage(AIUIConstant.CMD_WAKEUP, 0, 0, "", null));
            }
            mAgent.sendMessage(aiuiMessage);
        }
    }

    public void startRecordAudio() {
        // Sends CMD_START_RECORD with 16 kHz audio parameters only when no recording is marked,
        // then sets the flag so repeated calls do nothing until a stop.
        if(!mAudioRecording){
            sendMessage(new AIUIMessage(
                    AIUIConstant.CMD_START_RECORD, 0, 0,
                    "sample_rate=16000,data_type=audio,pers_param={\"uid\":\"\"},tag=audio-tag", null));
            mAudioRecording = true;
        }
    }

    public void stopRecordAudio() {
        // Mirrors startRecordAudio: it acts only while recording is marked, then clears the flag
        // and calls onStopRecord, so the callback fires once per start/stop pair.
        if (mAudioRecording) {
            sendMessage(new AIUIMessage(
                    AIUIConstant.CMD_STOP_RECORD, 0, 0, "data_type=audio,sample_rate=16000", null));
            mAudioRecording = false;
            mAiuiImpl.onStopRecord();
        }
    }

    public void sendText(String str){
        // Sends the text as a CMD_WRITE text message; getBytes uses the platform default charset,
        // and a null str throws NullPointerException.
        AIUIMessage aiuiMessage = new AIUIMessage(AIUIConstant.CMD_WRITE, 0, 0,
                "data_type=text,pers_param={\"appid\":\"\",\"uid\":\"\"}", str.getBytes());
        sendMessage(aiuiMessage);
    }

    public void startTTS(byte[] data) {
        // Asks the agent to speak data, with arg1 START and no params; TTS progress comes back as
        // EVENT_TTS, which is only logged.
        AIUIMessage msg = new AIUIMessage(AIUIConstant.CMD_TTS, AIUIConstant.START, 0, null, data);
        sendMessage(msg);
    }

    public void destroyAgent() {
        if (null != mAgent) {
            // After mAgent is set to null, sendMessage turns every later call into a no-op; a
            // second destroyAgent call only logs.
            mAgent.destroy();
            mAgent = null;
            LogUtils.i("AIUIAgent已销毁");
        } else {
            LogUtils.i("AIUIAgent为空");
        }
    }

    private AIUIListener mAIUIListener = new AIUIListener() {
        @Override
        public void onEvent(AIUIEvent event) {
            String resultStr = "";
            switch (event.eventType) {
                case AIUIConstant.EVENT_WAKEUP:
                    //唤醒事件
                    LogUtils.i("进入识别状态");
                    break;
                case AIUIConstant.EVENT_RESULT:
                    try {
                        // Walks info as data[0].params.sub and data[0].content[0].cnt_id; a
                        // missing key throws a JSONException, and the catch below swallows it, so
                        // the event is dropped.
                        JSONObject bizParamJson = new JSONObject(event.info);
                        JSONObject data = bizParamJson.getJSONArray("data").getJSONObject(0);
                        JSONObject params = data.getJSONObject("params");
                        JSONObject content = data.getJSONArray("content").getJSONObject(0);
                        if (content.has("cnt_id")) {
                            String cnt_id = content.getString("cnt_id");
                            String sub = params.optString("sub");
                            switch (sub) {
                                case "nlp":
                                    // cnt_id is the key of the result bytes in event.data; the
                                    // intent object inside those bytes is what gets parsed.
                                    byte[] bytes = event.data.getByteArray(cnt_id);
                                    String utf8 = new String(bytes);
                                    // optString returns the intent JSON as text, or an empty
                                    // string when the key is absent.
                                    resultStr = new JSONObject(utf8).optString("intent");
                                    AIUIDTO aiuidto = GsonUtils.fromJson(resultStr, AIUIDTO.class);
                                    // A result without text is not forwarded, but the checks below
                                    // still run for it.
                                    if(aiuidto.getText()!=null){
                                        mAiuiImpl.onResult(aiuidto);
                                    }
                                    // Any intent other than {} ends the recording through
                                    // stopRecordAudio, which sends the stop command and calls
                                    // onStopRecord only if a recording was marked as running.
                                    if (!resultStr.equals("{}")) {
                                        Log.i("resultStr", "result = " + resultStr);
                                        stopRecordAudio();
                                        mAudioRecording = false;
                                    }
                                    break;
                            }
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    break;

                case AIUIConstant.EVENT_ERROR:
                    // The raw info string goes to the callback, and arg1 is logged alongside it.
                    mAiuiImpl.onError(event.info);
                    Log.i("AIUIWrapper", "错误: " + event.arg1 + "\n" + event.info);
                    break;

                case AIUIConstant.EVENT_VAD:
                    if (AIUIConstant.VAD_BOS == event.arg1) {
                        //找到起始点
                        LogUtils.i("找到vad_bos");
                    } else if (AIUIConstant.VAD_EOS == event.arg1) {
                        //找到结束点
                        LogUtils.i("找到vad_eos");
                    } else {
                        LogUtils.i("" + event.arg2);
                    }
                    break;

                case AIUIConstant.EVENT_START_RECORD:
                    LogUtils.i("已开始录音");
                    break;

                case AIUIConstant.EVENT_STOP_RECORD:
                    LogUtils.i("已停止录音");
                    break;

                case AIUIConstant.EVENT_STATE:
                    // State changes are only logged here and do not update mCurrentState.
                    if (AIUIConstant.STATE_IDLE == event.arg1) {
                        LogUtils.i("STATE_IDLE");
                    } else if (AIUIConstant.STATE_READY == event.arg1) {
                        LogUtils.i("STATE_READY");
                    } else if (AIUIConstant.STATE_WORKING == event.arg1) {
                        LogUtils.i("STATE_WORKING");
                    }
                    break;
                case AIUIConstant.EVENT_CMD_RETURN:
                    if (AIUIConstant.CMD_SYNC == event.arg1) {
                        int dtype = event.data.getInt("sync_dtype", -1);
                        int retCode = event.arg2;
                    } else if (AIUIConstant.CMD_QUERY_SYNC_STATUS == event.arg1
                            && 4 == event.data.getInt("sync_dtype", -1)) {
                        LogUtils.i(event.data.getString("result"));
                    }
                    break;

                case AIUIConstant.EVENT_CONNECTED_TO_SERVER:
                    LogUtils.i("已连接服务器");
                    break;

                case AIUIConstant.EVENT_SERVER_DISCONNECTED:
                    LogUtils.i("与服务器断连");
                    break;

                case AIUIConstant.EVENT_TTS:
                    switch (event.arg1) {
                        case AIUIConstant.TTS_SPEAK_BEGIN:
                            LogUtils.i("开始播放");
                            break;
                        case AIUIConstant.TTS_SPEAK_PROGRESS:
                            // percent is read from event.data on each progress event.
                            LogUtils.i("播放进度为" + event.data.getInt("percent"));
                            break;
                        case AIUIConstant.TTS_SPEAK_PAUSED:
                            LogUtils.i("暂停播放");
                            break;
                        case AIUIConstant.TTS_SPEAK_RESUMED:
                            LogUtils.i("恢复播放");
                            break;
                        case AIUIConstant.TTS_SPEAK_COMPLETED:
                            LogUtils.i("播放完成");
                            break;
                        default:
                            break;
                    }
                    break;

            }
        }
    };
}

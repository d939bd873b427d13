package app.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;

import com.eldero.android.complat.utils.ToastUtils;
import com.eldero.android.weexlib.R;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SpeechUtility;
import com.iflytek.cloud.SynthesizerListener;
import com.iflytek.sunflower.FlowerCollector;

/**
 * TTS
 */
public class TtsPlayer {
    /**
     * Wraps one SpeechSynthesizer for one Context. Call release() when finished.
     */
    private Context context;
    // 语音合成对象
    private SpeechSynthesizer synthesizer;
    // 默认发音人
    private String voiceName = "xiaoyan";
    /**
     * Chooses the cloud or local branch in applyParameters.
     */
    private String engineType = "cloud";
    /**
     * Tracks what this class requested, separate from synthesizer.isSpeaking(). It is set by speak
     * and resume and cleared by pause and by completion without error.
     */
    private boolean speaking = false;
    /**
     * 初始化监听。
     */
    private InitListener initListener = code -> {
        // A non-zero code means the synthesizer failed to initialise; the code is only shown to
        // the user.
        if (code != 0) {
            ToastUtils.show("初始化失败,错误码：" + code);
        }
    };

    /**
     * 合成回调监听。
     */
    private SynthesizerListener synthesizerListener = new SynthesizerListener() {

        @Override
        public void onSpeakBegin() {
            ToastUtils.show("开始播放");
        }

        @Override
        public void onSpeakPaused() {
        }

        @Override
        public void onSpeakResumed() {
        }

        @Override
        public void onBufferProgress(int percent, int beginPos, int endPos, String info) {
            // 合成进度           
        }

        @Override
        public void onSpeakProgress(int percent, int beginPos, int endPos) {
            // 播放进度           
        }

        @Override
        public void onCompleted(SpeechError error) {
            // On error only the description is shown.
            if (error == null) {
                speaking = false;
                ToastUtils.show("播放完成");
            } else if (error != null) {
                ToastUtils.show(error.getPlainDescription(true));
            }
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
            //当设置tts_data_notify为1时，抛出buf数据         
            if (21001 == eventType) {
                obj.getByteArray("buffer");
            }
        }
    };

    /**
     * createUtility with the app id must run before createSynthesizer. The id comes from
     * R.string.app_id.
     */
    public TtsPlayer(Context context) {
        this.context = context;
        // 设置你申请的应用appid
        SpeechUtility.createUtility(context.getApplicationContext(), "appid=" + context.getString(R.string.app_id));

        // 创建SpeechSynthesizer对象
        synthesizer = SpeechSynthesizer.createSynthesizer(context, initListener);
    }


    /**
     * 参数设置
     */
    private void applyParameters() {

        synthesizer.setParameter("params", null);
        if (engineType.equals("cloud")) {
            // 设置使用云端引擎
            synthesizer.setParameter("engine_type", "cloud");
            // Only the cloud branch turns on the buffer notifications that onEvent receives.
            synthesizer.setParameter("tts_data_notify", "1");

            // 设置在线合成发音人
            synthesizer.setParameter("voice_name", voiceName);
            //设置合成语速
            synthesizer.setParameter("speed", "50");
            //设置合成音调
            synthesizer.setParameter("pitch", "50");
            // Speed, pitch and volume are all set to the same value, 50.
            synthesizer.setParameter("volume", "50");
        } else {
            synthesizer.setParameter("engine_type", "local");
            // The local engine is given an empty voice name.
            synthesizer.setParameter("voice_name", "");
        }

        //设置播放器音频流类型
        synthesizer.setParameter("stream_type", "3");

        // 设置播放合成音频打断音乐播放
        synthesizer.setParameter("request_audio_focus", "true");

        // 设置音频保存格式与路径
        synthesizer.setParameter("audio_format", "pcm");
        // Audio is written under the external storage root, which may need storage permission on
        // the device.
        synthesizer.setParameter("tts_audio_path", Environment.getExternalStorageDirectory() + "/msc/tts.pcm");

    }

    /**
     * Stops playback before destroying the synthesizer; do not use the instance afterwards.
     */
    public void release() {
        if (null != synthesizer) {
            // 退出时释放连接
            synthesizer.stopSpeaking();
            synthesizer.destroy();
        }
    }

    public void speak(String text) {
        speaking = true;
        // A "tts_play" event is recorded before every synthesis.
        FlowerCollector.onEvent(context, "tts_play");
        // Parameters are reapplied on every call, so changes to voiceName or engineType take
        // effect on the next speak.
        applyParameters();
        //合成并播放
        int code = synthesizer.startSpeaking(text, synthesizerListener);
        if (code != 0) {
            ToastUtils.show("语音合成失败,错误码:" + code);
        }
    }

    public void pause() {
        if (synthesizer != null) {
            synthesizer.pauseSpeaking();
            speaking = false;
        }
    }

    public void resume() {
        if (synthesizer != null) {
            synthesizer.resumeSpeaking();
            speaking = true;
        }
    }

    /**
     * Unlike pause(), this leaves speaking set, so isActive() stays true and resume() can
     * continue.
     */
    public void pauseAudio() {
        if (synthesizer != null) {
            synthesizer.pauseSpeaking();
        }
    }

    /**
     * Reports the synthesizer's actual playback state. Use isActive() for the state this class
     * requested.
     */
    public boolean isSpeaking() {
        if (synthesizer != null) {
            return synthesizer.isSpeaking();
        }
        return false;
    }

    public boolean isActive() {
        return speaking;
    }
}

package com.zalmenia.bwprint.model.bean;

import java.util.List;

/**
 * 语音识别结果：{"ws":[{"cw":[{"w":"…"}]}]}，每段 ws 的候选词 cw，w 为词
 */
public class VoiceBean {

    private List<WsBean> ws;

    public List<WsBean> getWs() {
        return ws;
    }

    public static class WsBean {
        private List<CwBean> cw;

        public List<CwBean> getCw() {
            return cw;
        }
    }

    public static class CwBean {
        private String w;

        public String getW() {
            return w;
        }
    }
}

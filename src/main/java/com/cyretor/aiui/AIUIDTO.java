/*
 * Plain data holder for a semantic-understanding result. The recognised text sits at the top, a
 * nested answer carries reply text, and a nested data block holds a result list whose entries each
 * carry one URL. There is no logic: each accessor only reads or writes its field, and any field
 * stays null until set.
 */
package com.cyretor.aiui;

import java.util.List;

/**
 * 语义理解结果（AIUI nlp 结果中的 intent）
 */
public class AIUIDTO {

    private String text;// 识别出的文字
    private AnswerBean answer;
    private DataBean data;

    public String getText() { return text; }
    public void setText(String text) { this.text = text; }
    public AnswerBean getAnswer() { return answer; }
    public void setAnswer(AnswerBean answer) { this.answer = answer; }
    public DataBean getData() { return data; }
    public void setData(DataBean data) { this.data = data; }

    public static class AnswerBean {
        private String text;
        public String getText() { return text; }
        public void setText(String text) { this.text = text; }
    }

    public static class DataBean {
        /**
         * Stays null until set, so callers must check it before iterating or indexing.
         */
        private List<ResultBean> result;
        public List<ResultBean> getResult() { return result; }
        public void setResult(List<ResultBean> result) { this.result = result; }
    }

    public static class ResultBean {
        private String url;
        public String getUrl() { return url; }
        public void setUrl(String url) { this.url = url; }
    }
}

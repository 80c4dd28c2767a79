/*
 * Holds a response with setters: a result code, an isonload value kept as text, and a nested entry
 * pairing a title with an onload string. Every field can be replaced after it is read, and anyone
 * holding the same instance sees the change.
 */
package com.synerel.housekeeper.gcym.bean;

public class JSCodeEntity {
    private int result;
    private String isonload;
    private JscodeBean jscode;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getIsonload() {
        return isonload;
    }

    public void setIsonload(String isonload) {
        this.isonload = isonload;
    }

    public JscodeBean getJscode() {
        return jscode;
    }

    public void setJscode(JscodeBean jscode) {
        this.jscode = jscode;
    }

    public static class JscodeBean {
        private String title;
        private String onload;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getOnload() {
            return onload;
        }

        public void setOnload(String onload) {
            this.onload = onload;
        }
    }
}

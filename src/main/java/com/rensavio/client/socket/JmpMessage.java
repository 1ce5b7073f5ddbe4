/*
 * Holds one message of a JSON socket protocol and converts it to and from JSON text with org.json.
 * readValue fills only the keys present in the input and leaves the others at Java defaults (null
 * strings, zero ints). writeValueAsString emits every field except notifyType. JSON errors in
 * either direction are logged through RainbowLogger rather than thrown to the caller.
 */
package com.rensavio.client.socket;

import com.rensavio.client.utils.RainbowLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class JmpMessage {
    /**
     * Operation name, compared with the OpeTypes strings such as "Login" or "Arrived".
     */
    private String opeType;
    /**
     * Set only by readValue; writeValueAsString leaves it out of the output.
     */
    private int notifyType;
    private String from;
    private String to;
    private String contents;
    private int result;// 1:成功；0：失败

    public String getOpeType() {
        return opeType;
    }

    public void setOpeType(String opeType) {
        this.opeType = opeType;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getContents() {
        return contents;
    }

    public void setContents(String contents) {
        this.contents = contents;
    }

    public int getNotifyType() {
        return notifyType;
    }

    public void setNotifyType(int notifyType) {
        this.notifyType = notifyType;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    /**
     * JSON到JmpMessage的转换
     */
    public static JmpMessage readValue(String jsonString) {
        // Each key is checked with has, so a missing key leaves its default. A bad value stops the
        // parse part way: for {"opeType":"Login","result":"x"}, opeType is set, getInt fails on
        // "x", and result stays 0.
        JmpMessage msg = new JmpMessage();
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            if (jsonObject.has("opeType")) {
                msg.opeType = jsonObject.getString("opeType");
            }
            if (jsonObject.has("notifyType")) {
                msg.notifyType = jsonObject.getInt("notifyType");
            }
            if (jsonObject.has("from")) {
                msg.from = jsonObject.getString("from");
            }
            if (jsonObject.has("to")) {
                msg.to = jsonObject.getString("to");
            }
            if (jsonObject.has("contents")) {
                msg.contents = jsonObject.getString("contents");
            }
            if (jsonObject.has("result")) {
                msg.result = jsonObject.getInt("result");
            }
        } catch (JSONException e) {
            RainbowLogger.error(e);
        }

        return msg;
    }

    public static String writeValueAsString(JmpMessage msg) {
        // org.json's put with a null value removes the key, so a null from, to or contents is
        // absent from the output.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("opeType", msg.opeType);
            jsonObject.put("from", msg.from);
            jsonObject.put("to", msg.to);
            jsonObject.put("contents", msg.contents);
            // result is an int, so it is always written, as 0 when never set.
            jsonObject.put("result", msg.result);
        } catch (Exception e) {
            RainbowLogger.error(e);
        }
        return jsonObject.toString();
    }
}

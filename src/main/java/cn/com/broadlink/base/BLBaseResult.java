package cn.com.broadlink.base;

/**
 * The outcome of an SDK call: a status, 0 on success, and a message.
 */
public class BLBaseResult {
    private int status;
    private String msg;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public boolean isSuccess() {
        return status == 0;
    }
}

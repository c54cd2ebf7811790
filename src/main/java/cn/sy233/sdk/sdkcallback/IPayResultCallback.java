package cn.sy233.sdk.sdkcallback;

// code 见 Constants.PAY_*
public interface IPayResultCallback {
    void payResult(int code, String msg);
}

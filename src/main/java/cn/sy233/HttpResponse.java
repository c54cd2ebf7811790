package cn.sy233;

public class HttpResponse {
    // 返回的原始文本
    public String body;
    // body 解析出的对象，enqueueRaw 时为 null
    public Object result;
}

package signals;

/**
 * Reports a signal collection outcome: the collected data or an error message.
 */
public interface SignalsCollectionCallback {
    /**
     * 信号收集成功
     * @param signals 收集到的信号数据
     */
    void onSignalsCollected(String signals);
    
    /**
     * 信号收集失败
     * @param error 错误信息
     */
    void onSignalsCollectionFailed(String error);
}

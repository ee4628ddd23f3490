package app.assetpack;

import java.util.HashMap;
import java.util.List;

/**
 * 包监听器，处理包和区块的基本操作回调
 */
public interface PackListener {
    
    /**
     * 通知状态
     */
    void notifyState(int state);
    
    /**
     * 通知包错误
     */
    void notifyPackError(String packName, int errorCode);
    
    /**
     * 请求获取包列表
     */
    tasks.Task fetchPacks(HashMap packs);
    
    /**
     * 通知区块
     */
    void notifyChunk(int slotId, int size, String name, String info);
    
    /**
     * 通知包列表
     */
    void notifyPacks(List packs);
    
    /**
     * 请求获取包
     */
    tasks.Task requestPack(int slotId, int size, String name, String info);
    
    /**
     * 完成通知
     */
    void onComplete();
}

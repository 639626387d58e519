package galriro;

import galriro.data.BasicInfoData;
import galriro.data.ResultData;

//控制器接口(处理用户动作)
public interface DSController{
        //新增人员
        public abstract void processInsertBasicInfo(BasicInfoData data);
        //计算新人的结构
        public abstract void processArch(String id);
        //录入业绩
        public abstract void processInsertResult(ResultData data);
}

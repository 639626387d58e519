/*
 * Passes user actions from the view to the model; the constructor registers this object as the
 * view's gesture listener, so the view must exist before the controller.
 */
package galriro;

import galriro.data.BasicInfoData;
import galriro.data.ResultData;

/**
 * Controller: 把用户动作交给模型. 新增人员后计数加一并存入配置文件,
 * 人员编号和"PS"编号由此计数生成.
 */
public class DSControllerImpl implements DSController{
    private DSModel model;

    public DSControllerImpl(DSModel model,DSView view){
        this.model=model;
        view.addUserGestureListener(this);
    }
    public void processInsertBasicInfo(BasicInfoData data){
        //null: GUI.getBasicInfoData已显示原因
        if(data==null) return;
        model.insertIntoBasicInfo(data);
        // Runs only after the insert returns, so an exception from the model leaves the counter
        // and the stored configuration unchanged.
        GalriRoContext.count++;
        GalriRoContext.store();
    }
    public void processArch(String id){
        model.insertIntoArch(id);
    }
    public void processInsertResult(ResultData data){
        model.insertIntoResult(data);
    }
}

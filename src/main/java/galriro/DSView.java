package galriro;

//用户接口(对用户的反映)
public interface DSView{
        //处理模型变更事件
        public abstract void processModelChange(Object arg);
        //添加事件监听器
        public abstract void addUserGestureListener(DSController listener);
        //删除事件监听器
        public abstract void removeUserGestureListener(DSController listener);
        //显示状态
        public abstract void showStatus(String aStatus);
        //刷新
        public abstract void refresh();
}

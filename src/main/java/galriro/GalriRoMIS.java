package galriro;

public class GalriRoMIS
{
    public static void main(String[] args)
    {
        //Model(数据库输入输出)初始化
        try
        {
			// Uses galriro.properties when no argument is given. The view and controller are
			// wired to the same model.
			DSModel model=new DSModelImpl(args.length<1?"galriro.properties" : args[0]);
			
             
			DSView view=new DSViewImpl(model); //View(界面)初始化
			new DSControllerImpl(model,view);  //Controller初始化
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
}

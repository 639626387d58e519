/*
 * Holds the program's settings in static fields and reads and writes them as a Java properties
 * file. The constructor only records the file path. load then overwrites fields from the file,
 * keeping current values for missing keys except count, and store writes them back. Because every
 * field is static, all instances share one path and one set of values. main runs a load followed
 * by a store on the given file.
 */
package galriro;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

//文件流操作，取出以及存放配置信息

/**
 * Context(配置)类
 */
public class GalriRoContext{
    public static String m_contextFile;

    /**
     * Sets the shared static path, so a newly created context redirects every later load and
     * store.
     */
    public GalriRoContext(String contextFile){
        m_contextFile=contextFile;
    }

    public static void main(String[]  args){
        if  (args.length<1){
            System.out.println("Usage:OpenEContext  propertiesFileName");
            System.exit(0);
        }
        new  GalriRoContext(args[0]);
        load();
        store();
    }

    //配置文件中的具体信息
    public static int count=1;
    public static String m_DBDriver="sun.jdbc.odbc.JdbcOdbcDriver";
    public static String m_DBURL="jdbc:odbc:GalriRo";
    public static int startYear=2004;
    public static String title="------";

	public static String m_SQLServerDriverName="com.microsoft.jdbc.sqlserver.SQLServerDriver";
    public static String m_SQLServerURL="jdbc:microsoft:sqlserver://localhost:1433;databasename=jddb";

    public static void load(){            //加载配置信息
        // An unreadable file only prints a message, leaving every field as it was.
        try    (InputStream      fin=new FileInputStream(m_contextFile))  {    //读取配置文件
            Properties      properties=new  Properties();
            properties.load(fin);

			m_SQLServerDriverName=properties.getProperty("SQLServerDriverName",m_SQLServerDriverName);    
			
			m_SQLServerURL=properties.getProperty("SQLServerURL",m_SQLServerURL); 
            // A missing DBDriver or DBURL keeps its current value, like the SQLServer keys.
            m_DBDriver=properties.getProperty("DBDriver",m_DBDriver);       //取得配置文件中的数据库驱动名字
            m_DBURL=properties.getProperty("DBURL",m_DBURL);         //取得数据库URL
            String  s;

            s=properties.getProperty("count");            //取得count，缺省为0
            if  (s!=null  &&  !s.equals("")){ 
                count=Integer.parseInt(s);
            } else{ 
                // A missing or empty count becomes 0, unlike the other keys.
                count=0;
            }

            //按ISO-8859-1取回原始字节，再以默认编码重新解码标题
            s=properties.getProperty("title");
            if  (s!=null)  s=new String(s.getBytes("ISO-8859-1"));
            if  (s!=null  &&  !s.equals(""))  title=s;
        } catch (IOException  e){
            System.out.println("Failto load properties :"+m_contextFile);
        }
    }

    public static  void store(){             //存放配置信息
        try(OutputStream        fout=new FileOutputStream(m_contextFile)){ //配置文件流
            Properties      properties=new Properties();

            properties.setProperty("DBDriver",m_DBDriver);
            properties.setProperty("DBURL",m_DBURL);
            properties.setProperty("count",String.valueOf(count));
            //与load相反: 以默认编码取字节, 按ISO-8859-1存放
            properties.setProperty("title",new String(title.getBytes(),"ISO-8859-1"));
			properties.setProperty("SQLServerDriverName",m_SQLServerDriverName);
			properties.setProperty("SQLServerURL",m_SQLServerURL);
            // startYear is neither read nor written here, so it always keeps its built-in value.
            properties.store(fout,"");
        } catch (IOException  e){ 
            System.out.println("Fail to Store properties:"+m_contextFile);
        }
    }
};

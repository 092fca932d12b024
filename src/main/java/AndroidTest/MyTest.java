/*
 * Prints the MD5Helper.md5Encode result for a string built from a fixed prefix, the current time,
 * a path and VelviVanApplication.uid.
 */
package AndroidTest;

import com.velvivan.xiaogouzaijia.app.VelviVanApplication;
import com.velvivan.xiaogouzaijia.utils.MD5Helper;

public class MyTest
{
    public void testSave() throws Exception
    {
        // The time is read once, so the string that is printed next is the same one that was
        // encoded.
        long time = System.currentTimeMillis();
        System.out.print(MD5Helper.md5Encode("2.6.4" + time + "/im/chat/msg" + VelviVanApplication.uid) );
        
        System.out.print("2.6.4" + time + "/im/chat/msg" + VelviVanApplication.uid );
    }
}

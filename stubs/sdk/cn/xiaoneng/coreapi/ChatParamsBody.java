// Stand-in for the Xiaoneng customer-service SDK's ChatParamsBody (cn.xiaoneng.coreapi), which no
// registry serves: the parameters a chat window is opened with.
package cn.xiaoneng.coreapi;

public class ChatParamsBody {

    public String startPageTitle;
    public String erpParam;
    public int clickurltoshow_type;
    public ItemParams itemparams = new ItemParams();

    public static class ItemParams {
        public String itemparam;
    }
}

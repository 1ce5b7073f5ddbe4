/*
 * Moves network, GPS and image work off the UI thread and brings the results back. init builds
 * uiHandler on the calling thread and starts the pull, download and GPS threads with it. The do*
 * methods pack their arguments into a MessageObject and post it to pHandler, gHandler or dHandler
 * under a RensaVioMessage code. Replies arriving at uiHandler first get the shared error handling,
 * then are dispatched by reflection to a doXxxFinished(MessageObject) method on the activity that
 * made the request. A request sent while its thread handler is still null is dropped.
 */
package com.rensavio.client.thread;

import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;
import android.widget.ImageView;
import android.widget.Toast;

import com.rensavio.client.JCCActivity;
import com.rensavio.client.JCCApplication;
import com.rensavio.client.domain.Address;
import com.rensavio.client.domain.ClientUser;
import com.rensavio.client.domain.Comment;
import com.rensavio.client.domain.ImageFile;
import com.rensavio.client.domain.Kitchen;
import com.rensavio.client.domain.Order;
import com.rensavio.client.domain.OrderItem;
import com.rensavio.client.rest.AddressRest;
import com.rensavio.client.rest.ClientUserRest;
import com.rensavio.client.rest.CommentRest;
import com.rensavio.client.rest.CouponRest;
import com.rensavio.client.rest.ImageFileRest;
import com.rensavio.client.rest.KitchenRest;
import com.rensavio.client.rest.LocationRest;
import com.rensavio.client.rest.OrderRest;
import com.rensavio.client.utils.MediaUtil;
import com.rensavio.client.utils.ValueUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

public class ThreadManager {
    /*主线，处理界面*/
    public static Handler uiHandler;
    /**
     * Handlers of the download, GPS and pull threads; each send method checks its own field and
     * silently drops the message while it is null.
     */
    public static Handler dHandler;
    public static Handler gHandler;
    public static Handler pHandler;

    /**
     * Worker threads started by init and stopped by destory; each is given uiHandler so it can
     * post replies back.
     */
    public static GpsThread gThread;
    public static PullThread pThread;
    public static DownloadThread dThread;

    public static void init(){
        // Created with the no-argument constructor, so it runs on the looper of the thread that
        // calls init, which must have one.
        uiHandler = new Handler() {
            // Filled lazily on the first message and reused afterwards; maps a message code to the
            // name of the callback method that code triggers.
            private SparseArray<String> codeMethods;
            @Override
            public void handleMessage(Message msg) {
                try {
                    initCodeMethods();
                    // Every message must carry a MessageObject; a null or other object throws here
                    // and, like every failure below, is only printed by the catch at the end.
                    MessageObject msgObject = ((MessageObject) msg.obj);
                    // A blocked-account result is handled whatever the message code: pending
                    // InvalidUser messages are cleared, a toast is shown and the user is logged
                    // out, and the switch below still runs for the same message.
                    if(msgObject.resultCode==WebResultCode.WRC_IN_VALID_USER){
                        uiHandler.removeMessages(RensaVioMessage.InvalidUser);
                        JCCActivity.current.hideInProcess();
                        Toast.makeText(JCCActivity.current, "你的账号已经被封停", Toast.LENGTH_SHORT).show();
                        JCCActivity.current.logout();
                    }
                    switch (msg.what) {
                        case RensaVioMessage.DoDownloadMedia: //图片下载完成
                            MediaUtil.doDownloaded(msgObject);
                            break;
                        case RensaVioMessage.UnknownError: //显示错误信息
                            // Removing queued messages with the same code makes a burst of errors
                            // show one toast: with three UnknownError messages queued together,
                            // the first removes the other two.
                            uiHandler.removeMessages(RensaVioMessage.UnknownError);
                            String errmsg = msgObject.errorMsg;
                            // An empty or missing error text skips the toast, but the progress
                            // indicator is still hidden.
                            if (!ValueUtil.isEmpty(errmsg)) {
                                Toast.makeText(JCCApplication.appContext, msgObject.errorMsg, Toast.LENGTH_SHORT).show();
                            }
                            JCCActivity.current.hideInProcess();
                            break;
                        case RensaVioMessage.ServerNotExist: //网络错误或超时
                        case RensaVioMessage.NetwokError:
                            // Both codes share one branch, so queued messages of either kind are
                            // cleared together.
                            uiHandler.removeMessages(RensaVioMessage.NetwokError);
                            uiHandler.removeMessages(RensaVioMessage.ServerNotExist);
                            Toast.makeText(JCCApplication.appContext, "未能连接到服务器", Toast.LENGTH_SHORT).show();
                            JCCActivity.current.hideInProcess();
                            break;
                        case RensaVioMessage.NotEnoughSpace: //存储空间不足
                            uiHandler.removeMessages(RensaVioMessage.NotEnoughSpace);
                            Toast.makeText(JCCApplication.appContext, "存储空间不足，无法加载图片", Toast.LENGTH_SHORT).show();
                            JCCActivity.current.hideInProcess();
                            break;
                        default:
                            // Any other code is a callback; for example, a reply with code
                            // DoSyncIndexFoods calls
                            // srcActivity.doSyncIndexFoodsFinished(msgObject). getMethod finds
                            // only public methods, so the callback must be public and take exactly
                            // one MessageObject. A code with no map entry, or a missing method,
                            // throws and the reply is dropped.
                            JCCActivity srcActivity = msgObject.srcActivity; //获取到调用者Activity
                            String mName = codeMethods.get(msg.what); //得到回调的Method名字
                            Method method = srcActivity.getClass().getMethod(mName, MessageObject.class); //获得到Method 对象
                            method.invoke(srcActivity, msgObject); //回调
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Maps each RensaVioMessage field whose name starts with "Do" to its value. For example,
            // a field DoSyncIndexFoods maps to "doSyncIndexFoodsFinished". getInt(null) requires
            // static int fields. The first failure ends the scan and keeps only the entries added
            // so far.
            private void initCodeMethods() {
                if(codeMethods==null){
                    codeMethods = new SparseArray<String>();
                    Field [] fields = RensaVioMessage.class.getDeclaredFields();
                    try{
                        for (Field field:fields){
                            String fieldName = field.getName();
                            if(fieldName.startsWith("Do")){
                                codeMethods.put(field.getInt(null), String.format("do%sFinished",fieldName.substring(2)));
                            }
                        }
                    }catch (Exception e){}
                }
            }
        };
        // uiHandler must exist before the threads start, because each thread is given it to post
        // replies.
        pThread = new PullThread(uiHandler);
        pThread.start();

        dThread = new DownloadThread(uiHandler);
        dThread.start();

        gThread = new GpsThread(uiHandler);
        gThread.start();

    }

    /**
     * Each thread is quit only if it was created, so calling this before init does nothing; the
     * handler fields keep their values.
     */
    public static void destory(){
        if(gThread!=null){
            gThread.quit();
        }
        if(pThread!=null){
            pThread.quit();
        }
        if(dThread!=null){
            dThread.quit();
        }
    }

    /*向同步线程发送消息*/
    static void sendMessagePullThread(MessageObject msgObject, int opeType) {
        // obtainMessage binds the message to pHandler, so sendToTarget queues it on the pull
        // thread, and opeType becomes msg.what, which selects the operation there.
        if (pHandler != null) {
            Message msg = pHandler.obtainMessage();
            msg.what = opeType;
            msg.obj = msgObject;
            msg.sendToTarget();
        }
    }

    /*向gps线程发送消息*/
    static void sendMessageGpsThread(MessageObject msgObject, int opeType){
        // Same pattern as the pull-thread sender but for the GPS thread; only the two location
        // requests use it.
        if(gHandler!=null){
            Message msg = gHandler.obtainMessage();
            msg.what = opeType;
            msg.obj = msgObject;
            msg.sendToTarget();
        }
    }

    /**向资源下载线程发送消息*/
    private static void sendMessageToDownLoadThread(int opeType, MessageObject msgObject){
        // Takes the code first, the reverse of the argument order of the other two senders.
        if(dHandler!=null){
            Message msg = dHandler.obtainMessage();
            msg.what = opeType;
            msg.obj = msgObject;
            msg.sendToTarget();
        }
    }

    /**
     * Queues an image download: str0 carries the URL, str1 the fitSize text and srcImgView the
     * target view. The MessageObject is built without an activity, and a reply under
     * DoDownloadMedia is handed to MediaUtil instead of to an activity callback.
     */
    public static void downloadImage(String mediaUrl, ImageView ivSrc,String fitSize){
        MessageObject msgObject = new MessageObject(false);
        msgObject.str0 = mediaUrl;
        msgObject.srcImgView = ivSrc;
        msgObject.str1 = fitSize;
        sendMessageToDownLoadThread(RensaVioMessage.DoDownloadMedia, msgObject );
    }


    //------------------------All networking methods----------------------------\\

    /**进行用户登录 */
    public static void doClientUserLogin(JCCActivity activity, ClientUser clientUser,ImageFile face, boolean showError){
        // The user goes in obj0 and the face image in obj1; a reply under this code reaches
        // doClientUserLoginFinished on the activity.
        MessageObject msgObject = new MessageObject(showError, activity, ClientUserRest.class);
        msgObject.obj0 = clientUser;
        msgObject.obj1 = face;
        sendMessagePullThread(msgObject, RensaVioMessage.DoClientUserLogin);
    }

    /**检验手机号 */
    public static void doCheckPhoneNumber(JCCActivity activity, String phone,  boolean showError){
        // The phone number travels in str0.
        MessageObject msgObject = new MessageObject(showError, activity, ClientUserRest.class);
        msgObject.str0 = phone;
        sendMessagePullThread(msgObject, RensaVioMessage.DoCheckPhoneNumber);
    }

    /**重置密码 */
    public static void doResetPassword(JCCActivity activity, ClientUser user,  boolean showError){
        MessageObject msgObject = new MessageObject(showError, activity, ClientUserRest.class);
        msgObject.obj0 = user;
        sendMessagePullThread(msgObject,RensaVioMessage.DoResetPassword);
    }

    /**同步首页食物列表*/
    public static void doSyncIndexFoods(int pageIndex, JCCActivity activity, boolean showError) {
        // num0 holds the page index; a reply under this code reaches doSyncIndexFoodsFinished,
        // which MainActivity forwards to its NearBy tab.
        MessageObject msgObject = new MessageObject(showError, activity, KitchenRest.class);
        msgObject.num0 = pageIndex;
        sendMessagePullThread(msgObject, RensaVioMessage.DoSyncIndexFoods);
    }

    /*开始找寻位置*/
    public static void doBeginGetGpsLocation(JCCActivity activity, boolean showError){
        // Goes to the GPS thread, not the pull thread, and carries nothing but the activity;
        // MainActivity sends it from onResume and pairs it with doEndGetGpsLocation in onStop.
        MessageObject msgObject = new MessageObject(showError,  activity, LocationRest.class);
        sendMessageGpsThread(msgObject, RensaVioMessage.DoBeginGetGpsLocation);
    }

    /*结束寻找位置*/
    public static void doEndGetGpsLocation(JCCActivity activity, boolean showError){
        MessageObject msgObject = new MessageObject(showError,  activity,LocationRest.class);
        sendMessageGpsThread(msgObject, RensaVioMessage.DoEndGetGpsLocation);
    }

    /**地理搜索 */
    public static void doGeoCoder(JCCActivity activity, Address address, boolean showError){
        // The address to look up rides in obj0.
        MessageObject msgObject = new MessageObject(showError,  activity, AddressRest.class);
        msgObject.obj0 = address;
        sendMessagePullThread(msgObject,  RensaVioMessage.DoGeoCoder);
    }

    /**提交订单*/
    public static void doSubmitOrder(JCCActivity activity,Order order, List<OrderItem> orderItems, boolean showError) {
        // The order goes in obj0 and its items in list0, so both arrive together in one message.
        MessageObject msgObject = new MessageObject(showError, activity, OrderRest.class);
        msgObject.obj0 = order;
        msgObject.list0 = orderItems;
        sendMessagePullThread(msgObject, RensaVioMessage.DoSubmitOrder);
    }

    /**更新用户信息*/
    public static void doUpdateUserInfo(JCCActivity activity, ClientUser changed, ImageFile face, boolean showError) {
        // The changed user goes in obj0 and the new face image in obj1, the same layout the login
        // request uses.
        MessageObject msgObject = new MessageObject(showError, activity, ClientUserRest.class);
        msgObject.obj0 = changed;
        msgObject.obj1 = face;
        sendMessagePullThread(msgObject, RensaVioMessage.DoUpdateUserInfo);
    }

    /**清除缓存*/
    public static void doClearCaches(JCCActivity activity, boolean showError) {
        // Carries no data; MainActivity forwards the doClearCachesFinished reply to its Mine tab.
        MessageObject msgObject = new MessageObject(showError, activity, ImageFileRest.class);
        sendMessagePullThread(msgObject, RensaVioMessage.DoClearCaches);
    }

    /**同步订单列表*/
    public static void doSyncOrders(JCCActivity activity, int status, int pi, boolean showError) {
        // num0 carries status and num1 the page index pi.
        MessageObject msgObject = new MessageObject(showError, activity, OrderRest.class);
        msgObject.num0 = status;
        msgObject.num1 = pi;
        sendMessagePullThread(msgObject, RensaVioMessage.DoSyncOrders);
    }

    /**提交订单评论*/
    public static void doSubmitComment(JCCActivity activity, Comment comment, boolean showError) {
        MessageObject msgObject = new MessageObject(showError, activity, CommentRest.class);
        msgObject.obj0 = comment;
        sendMessagePullThread(msgObject, RensaVioMessage.DoSubmitComment);
    }

    /**同步食客评论*/
    public static void doSyncChefComments(JCCActivity activity, Kitchen kitchen, int pi, boolean showError) {
        // The kitchen goes in obj0 and the page index in num0.
        MessageObject msgObject = new MessageObject(showError, activity, CommentRest.class);
        msgObject.obj0 = kitchen;
        msgObject.num0 = pi;
        sendMessagePullThread(msgObject, RensaVioMessage.DoSyncChefComments);
    }

    /**签收*/
    public static void doReceiveOrder(JCCActivity activity, Order order, boolean showError) {
        // This request and doReturnOrder both send the order in obj0 and differ only in the
        // message code.
        MessageObject msgObject = new MessageObject(showError, activity, OrderRest.class);
        msgObject.obj0 = order;
        sendMessagePullThread(msgObject, RensaVioMessage.DoReceiveOrder);
    }

    /**申请退货*/
    public static void doReturnOrder(JCCActivity activity, Order order, boolean showError) {
        MessageObject msgObject = new MessageObject(showError, activity, OrderRest.class);
        msgObject.obj0 = order;
        sendMessagePullThread(msgObject, RensaVioMessage.DoReturnOrder);
    }

    /**加载厨房对应的食物*/
    public static void doLoadKitchenFoods(JCCActivity activity, String kid, boolean showError) {
        // str0 carries kid.
        MessageObject msgObject = new MessageObject(showError, activity, KitchenRest.class);
        msgObject.str0 = kid;
        sendMessagePullThread(msgObject, RensaVioMessage.DoLoadKitchenFoods);
    }

    /**加载订单的详细情况*/
    public static void doLoadOrderDetail(JCCActivity activity, String orderID, boolean showError) {
        MessageObject msgObject = new MessageObject(showError, activity, OrderRest.class);
        msgObject.str0 = orderID;
        sendMessagePullThread(msgObject, RensaVioMessage.DoLoadOrderDetail);
    }

    /**加载优惠券*/
    public static void doSyncUserCoupons(JCCActivity activity, String loginUserID, boolean showError) {
        // str0 carries loginUserID.
        MessageObject msgObject = new MessageObject(showError, activity, CouponRest.class);
        msgObject.str0 = loginUserID;
        sendMessagePullThread(msgObject, RensaVioMessage.DoSyncUserCoupons);
    }


}

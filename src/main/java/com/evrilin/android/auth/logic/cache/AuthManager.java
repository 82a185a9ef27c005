/*
 * Singleton that drives a step-by-step verification flow over a server-supplied list of auth
 * items. init stores the context and list, then builds a pending queue of incomplete items, with
 * the children of the "other" group flattened into it, and the main-list ProfileItems, whose
 * clickability depends on queue position. dispatch finds the AuthNavigator registered for an
 * item's auth_type and calls navigate. advance drops the finished item, skips "other" entries and
 * same-type repeats, then dispatches the next item or, when the queue is empty, finishes the
 * activity and posts completion events. Context, current model and icon resolver are shared state:
 * init starts a flow and reset ends it.
 */
package com.evrilin.android.auth.logic.cache;

import android.content.Context;
import android.text.TextUtils;

import com.evrilin.android.auth.logic.event.AuthCompletedEvent;
import com.evrilin.android.auth.logic.model.AuthStatusModel;
import com.evrilin.android.auth.logic.model.ProfileItem;
import com.evrilin.android.common.api.model.ApiResponseList;
import com.evrilin.android.common.ui.activity.BaseActivity;
import com.evrilin.android.common.utils.event.EventBus;
import com.evrilin.android.common.utils.rx.RxSchedulers;
import com.evrilin.android.logic.event.FlagEvent;

import java.util.ArrayList;
import java.util.HashMap;

import rx.Observable;

/**
 * 认证流程管理
 */

public class AuthManager {

    /**
     * Created eagerly; every caller of getInstance shares the state below.
     */
    private static AuthManager instance = new AuthManager();

    // 原始的接口返回状态
    private ArrayList<AuthStatusModel> authList;

    // 待认证事项 (除去其他之外的待认证状态)
    private ArrayList<AuthStatusModel> pendingList = new ArrayList<>();

    // 主列表
    private ArrayList<ProfileItem> profileItems = new ArrayList<>();

    // 次级列表
    private ArrayList<ProfileItem> secondMenuItems = new ArrayList<>();

    // 标志
    private boolean enabled = true;  // 是否启用验证

    // 当前正在去认证的model
    private AuthStatusModel currentModel = null;


    /**
     * Read by dispatch, advance and the start*Auth methods; only init sets it and reset clears it,
     * so a call made before init passes a null context to the navigators.
     */
    private Context context; // 全局使用一个context, 进入流程的入口必须注入, 结束流程后务必清空

    // 图标解析
    private AuthIconResolver iconResolver = null;
    // 认证相关的Handler聚合
    // Navigator委托路由跳转
    private HashMap<String, AuthNavigator> handlers = new HashMap<>();
    /**
     * These three are also kept as typed fields because the start*Auth methods call methods
     * specific to each handler, not just navigate.
     */
    private PhoneAuthNavigator operatorHandler = new PhoneAuthNavigator();
    private ZhimaAuthHandler zhimaHandler = new ZhimaAuthHandler();
    private WechatAuthHandler wechatHandler = new WechatAuthHandler();

    /**
     * Maps each auth_type string to its navigator; dispatch ignores types with no entry, and
     * registerHandler can add or replace entries later.
     */
    private AuthManager() {
        // 初始化Authtype和Handler的对应关系
        handlers.put("identity", new IdentityAuthNavigator());
        handlers.put("personal", new AboutMeNavigator());
        handlers.put("employment", new EmploymentAuthNavigator());
        handlers.put("receipt", new BankAuthNavigator());
        handlers.put("other", new ProfileSecondMenuNavigator());

        handlers.put("operator", operatorHandler);
        handlers.put("wechat", wechatHandler);
        handlers.put("zhima", zhimaHandler);
    }


    public static AuthManager getInstance() {
        return instance;
    }

    /**
     * Bounds-checked lookup that returns null for negative or out-of-range indexes, so callers can
     * probe index-1 and index-2 without checking.
     */
    private AuthStatusModel getPendingAt(int index) {
        return pendingList == null || index >= pendingList.size() || index < 0 ? null : pendingList.get(index);
    }

    /**
     * 将认证项转换为ProfileItem加入目标列表
     *
     * @param source  源数组
     * @param targets 目标数组
     * @param isChild 是否是child
     */
    private void collectProfileItems(ArrayList<AuthStatusModel> source, ArrayList<ProfileItem> targets, boolean isChild) {
        ProfileItem profileItem;
        // Items with a null model or auth_type, and those toProfileItem rejects because they have
        // no icon, are skipped, so targets can end up shorter than source.
        for (int i = 0; i < source.size(); i++) {
            AuthStatusModel model = source.get(i);
            if (model != null && model.auth_type != null) {
                profileItem = toProfileItem(model, isChild);
                if (profileItem != null) {
                    targets.add(profileItem);
                }
            }
        }
    }

    private void removePending(AuthStatusModel model) {
        if (model == null || pendingList == null || pendingList.isEmpty()) {
            return;
        }

        // Matches on auth_type rather than identity and removes only the first match; returning
        // right after remove keeps the for-each iterator from being advanced over the modified
        // list.
        for (AuthStatusModel _model : pendingList) {
            if (TextUtils.equals(model.auth_type, _model.auth_type)) {
                pendingList.remove(_model);
                return;
            }
        }
    }

    private int indexOfPending(AuthStatusModel model) {
        // Returns -1 for a null model, an empty queue, or a model that contains does not find;
        // otherwise its queue position.
        return model == null || pendingList == null || pendingList.size() <= 0 || !pendingList.contains(model) ? -1 : pendingList.indexOf(model);
    }

    private boolean isIncomplete(AuthStatusModel model) {
        // Any status other than PASSED or AUTH_DURING, case-insensitive, counts as incomplete;
        // this includes NOT_PASS, AUTH_INVALID and a null status.
        return model != null && !"PASSED".equalsIgnoreCase(model.auth_status) && !"AUTH_DURING".equalsIgnoreCase(model.auth_status);
    }

    private boolean isOther(AuthStatusModel model) {
        return model != null && TextUtils.equals("other", model.auth_type);
    }

    private void buildProfileItems() {
        // Rebuilt from scratch on each call, and the first entry is always a divider; authList
        // must be non-null when this runs.
        profileItems.clear();
        // 分隔行
        ProfileItem profileItem = new ProfileItem();
        profileItem.setDivider(true);
        profileItems.add(profileItem);

        // 默认情况下是一级
        collectProfileItems(authList, profileItems, false);
    }

    private AuthStatusModel peekPending() {
        return pendingList == null || pendingList.size() <= 0 ? null : pendingList.get(0);
    }

    private AuthStatusModel pollPending() {
        return pendingList == null || pendingList.size() <= 0 ? null : pendingList.remove(0);
    }

    /**
     * Case-insensitive search of the top-level items and of the children of "other" groups; the
     * first match in list order wins, and a group's own type is checked before its children.
     */
    public AuthStatusModel findByType(String value) {
        if (value == null || authList == null || authList.size() <= 0) {
            return null;
        }

        for (AuthStatusModel model : authList) {
            if (model != null) {
                if (value.equalsIgnoreCase(model.auth_type)) {
                    return model;
                }

                if (isOther(model) && model.children != null && !model.children.isEmpty()) {
                    for (AuthStatusModel child : model.children) {
                        if (child != null && value.equalsIgnoreCase(child.auth_type)) {
                            return child;
                        }
                    }
                }
            }
        }
        return null;
    }

    public ProfileItem toProfileItem(AuthStatusModel model, boolean isChild) {
        if (model == null) {
            return null;
        }
        // peek is the item the user is meant to do next. In a child list, when the queue head is
        // the "other" group itself, the entry behind it at index 1 takes that role.
        AuthStatusModel peek = peekPending();
        if (isChild && peek != null && isOther(peek)) {
            peek = getPendingAt(1);
        }

        ProfileItem profileItem = new ProfileItem()
                .setItemDesc(model.auth_name);

        // A type with no icon, because the resolver is missing or returns -1, yields null and the
        // item is left out of the list.
        int icon = iconResolver != null ? iconResolver.getIconRes(model.auth_type) : -1;
        if (icon != -1) {
            profileItem.authStatusModel = model;
            profileItem.mAuthType = model.auth_type;
            profileItem.mAuthStatus = model.auth_status;
            profileItem.isEditable = model.editable == 1;
            profileItem.isOptional = TextUtils.equals("1", model.optional);

            int pendingIndex = indexOfPending(model);
            // Items outside the queue (passed, in review or unmatched) are always clickable.
            if (pendingIndex == -1) { // 不在待认证列表中
                profileItem.isItemClick = true;
            } else { // 待认证项
                // Reference comparison: a pending item is clickable by default only if it is the
                // exact object at the head of the queue.
                profileItem.isItemClick = model == peek;

                // 根据上一待认证项决定是否可点击
                AuthStatusModel preModel = getPendingAt(pendingIndex - 1);
                if (preModel != null) {
                    // 上一项认证失效
                    if (TextUtils.equals(preModel.auth_status, "AUTH_INVALID")) {
                        profileItem.isItemClick = true;
                    }

                    // 上一项是可选项
                    if (TextUtils.equals("1", preModel.optional)) {
                        profileItem.isItemClick = true;
                    }

                    // 上一项是other, 再看其前一项
                    if (TextUtils.equals(preModel.auth_type, "other")) {
                        preModel = getPendingAt(pendingIndex - 2);
                        if (preModel != null && TextUtils.equals(preModel.auth_status, "AUTH_INVALID")) {
                            profileItem.isItemClick = true;
                        }
                    }
                }

                // 本项认证失效或未通过, 可点击
                if ("AUTH_INVALID".equalsIgnoreCase(model.auth_status) || "NOT_PASS".equalsIgnoreCase(model.auth_status)) {
                    profileItem.isItemClick = true;
                }
            }

            profileItem.setItemRes(icon);
            return profileItem;
        } else {
            return null;
        }
    }

    /**
     * 加载认证状态列表, 结果通过回调返回
     */
    public void loadAuthList(Context context, AuthListCallback callback) {
        // The result reaches the callback only through AuthListSuccessAction or
        // AuthListErrorAction; nothing is stored here, so the caller has to pass the list on to
        // init.
        Observable observable = Observable.create(AuthListSubscriber.create(context));
        observable.compose(RxSchedulers.<ApiResponseList<AuthStatusModel>>applySchedulers())
                .subscribe(AuthListSuccessAction.create(callback), AuthListErrorAction.create(callback));
    }

    // 发起芝麻认证请求
    public void startZhimaAuth(Context context, ZhimaAuthHandler.ZhimaCallback callback) {
        if (zhimaHandler != null) {
            zhimaHandler.requestZhimaAuth(context, callback);
        }
    }

    /**
     * 设置列表, 同时构建待认证列表和ProfileItem的列表
     */
    public void init(Context context, ArrayList<AuthStatusModel> authList) {
        this.context = context;
        this.authList = authList;
        currentModel = null;
        // The pending queue must be built before the profile items, because toProfileItem reads
        // pendingList to decide clickability.
        buildPendingList();
        buildProfileItems();
    }

    // 发起运营商认证
    public void startOperatorAuth(PhoneAuthNavigator.PhoneAuthCallback callback) {
        if (operatorHandler != null) {
            // Uses the model set by the last dispatch, which is null if nothing has been
            // dispatched since init.
            operatorHandler.navigateWithCallback(context, currentModel, callback);
        }
    }

    // 发起微信认证
    public void startWechatAuth() {
        if (wechatHandler != null) {
            wechatHandler.startWechatAuth(context);
        }
    }

    // 设置注入
    public void setIconResolver(AuthIconResolver resolver) {
        this.iconResolver = resolver;
    }

    public void loadChildProfileItems(AuthStatusModel childModel) {
        // Cleared first so that a model without children leaves an empty second menu, which
        // ProfileSecondMenuNavigator treats as nothing to open.
        secondMenuItems.clear();

        if (childModel != null && childModel.children != null && !childModel.children.isEmpty()) {
            collectProfileItems(childModel.children, secondMenuItems, true);
        }
    }

    public void registerHandler(String authType, AuthNavigator handler) {
        handlers.put(authType, handler);
    }

    public void setAuthList(ArrayList<AuthStatusModel> authList) {
        // Replaces the list without rebuilding the pending queue or the profile items; call
        // buildPendingList afterwards if the queue should match.
        this.authList = authList;
    }

    // 开关启用
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    // 处理列表项点击
    public boolean handleProfileItem(ProfileItem item) {
        return item == null ? false : dispatch(item.authStatusModel);
    }

    /**
     * 构造待认证列表,
     * 1. 将others中的子认证项拆出
     * 2. 筛选出状态不是PASSED/AUTH_DURING的项
     */
    public void buildPendingList() {
        pendingList.clear();
        if (authList == null || authList.size() <= 0) {
            return;
        }

        // Each top-level item is queued first, then the incomplete children of an "other" group
        // unless the group is PASSED. Example: [identity NOT_PASS, other NOT_PASS {wechat PASSED,
        // zhima with null status}] gives [identity, other, zhima].
        for (AuthStatusModel model : authList) {
            if (model != null) {
                if (isIncomplete(model)) {
                    pendingList.add(model);
                }

                // 将other拆分
                if (isOther(model)
                        && !TextUtils.equals(model.auth_status, "PASSED")
                        && model.children != null && !model.children.isEmpty()) {
                    for (AuthStatusModel service : model.children) {
                        if (isIncomplete(service)) {
                            pendingList.add(service);
                        }
                    }
                }
            }
        }
    }

    /**
     * 完成当前的认证, 跳转到下一个待认证事项
     */
    public boolean advance(AuthStatusModel model) {
        removePending(model);

        // A group entry at the head is not a screen to visit, so it is polled away.
        AuthStatusModel next = peekPending();

        // 次项是大类
        if (isOther(next)) {
            pollPending();
            next = peekPending();
        }

        // 相邻的认证项视为大类和子类的关系，必须判断移除
        if (model != null && next != null && model.auth_type != null && model.auth_type.equalsIgnoreCase(next.auth_type)) {
            pollPending();
        }

        // Checks again for a group entry, since the removal above may have exposed one.
        next = peekPending();
        if (isOther(next)) {
            pollPending();
            next = peekPending();
        }

        if (next != null) {
            return dispatch(next);
        } else {
            // With an empty queue and a BaseActivity context that has an intent, this posts a
            // FlagEvent with the isNeedToNext extra (default false), finishes the activity and
            // posts AuthCompletedEvent; with any other context it does nothing and still returns
            // false.
            if (context instanceof BaseActivity && ((BaseActivity) context).getIntent() != null) {
                EventBus.getInstance().post(new FlagEvent(((BaseActivity) context).getIntent().getBooleanExtra("isNeedToNext", false)));
                // 结束finish
                ((BaseActivity) context).finish();
                // post空事件，通知各模块，已认证完
                EventBus.getInstance().post(new AuthCompletedEvent());
            }
            return false;
        }
    }

    /**
     * 支持额外的跳转, 先去完成认证项, 然后advance
     */
    public boolean advanceByType(String type) {
        // An unknown type gives a null model, which advance treats as nothing to remove, so it
        // simply moves on to the current head of the queue.
        return advance(findByType(type));
    }

    /**
     * 派遣跳转事件
     */
    public boolean dispatch(AuthStatusModel model) {
        // currentModel is set and true is returned even when no navigator is registered for the
        // type, so true does not guarantee that navigation happened.
        if (model != null) {
            // 此时进入的是某一认证项
            currentModel = model;

            if (handlers.get(model.auth_type) != null) {
                handlers.get(model.auth_type).navigate(context, model);
            }
            return true;
        }

        return false;
    }

    /**
     * 检查authlist中有没有认证失效的情况(包括others中)
     */
    public boolean hasInvalidAuth() {
        // Returns false while the flow is disabled; the status check here is case-sensitive,
        // unlike isIncomplete.
        if (!enabled || authList == null || authList.size() <= 0) {
            return false;
        }

        for (AuthStatusModel model : authList) {
            if (model != null) {
                if ("AUTH_INVALID".equals(model.auth_status)) {
                    return true;
                }

                if (isOther(model) && model.children != null && !model.children.isEmpty()) {
                    for (AuthStatusModel child : model.children) {
                        if ("AUTH_INVALID".equals(child.auth_status)) {
                            return true;
                        }
                    }
                }
            }
        }

        return false;
    }

    // 本次流程结束, 清空context、model、图标解析器和原始数据
    public void reset() {
        // authList is the same object passed to init, so clear() also empties the caller's list;
        // pendingList, profileItems and secondMenuItems are left as they are.
        context = null;
        currentModel = null;

        iconResolver = null;
        if (authList != null) {
            authList.clear();
        }
    }

    /**
     * Returns the live list, which the next loadChildProfileItems call clears and refills.
     */
    public ArrayList<ProfileItem> getSecondMenuItems() {
        return secondMenuItems;
    }

    public ArrayList<ProfileItem> getProfileItems() {
        return profileItems;
    }


    // 将某个认证类型转换为图标资源
    public interface AuthIconResolver {
        /**
         * Return -1 when the type has no icon; toProfileItem then drops the item.
         */
        int getIconRes(String type);
    }

    // 回调
    public interface AuthListCallback {
        /**
         * Success delivers the list; a failure delivers the throwable; a response with no data
         * delivers the server message in remind.
         */
        void onResult(ArrayList<AuthStatusModel> authStatusModels, Throwable throwable, String remind);
    }
}

/*
 * Runs an identity check built from three captures: the ID card front, the ID card back and a face
 * liveness image, each kept in a cache file from CacheFileUtils. A tap on a PickItemView reaches
 * onPick, which asks VerifyPresenter to proceed. Its callbacks into this activity open
 * IDCardScanActivity or LivenessActivity after a camera permission check, and the results are
 * saved to the cache files and uploaded. The fields idCardValid, errorMessage and liveData collect
 * the upload outcomes and decide whether onCommit submits. For a status under review, passed or
 * invalid, the server is queried and its images and fields are shown instead.
 */
package com.evrilin.android.auth.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.evrilin.android.EventTracker;
import com.evrilin.android.auth.logic.cache.AuthManager;
import com.evrilin.android.auth.logic.calllog.CacheFileUtils;
import com.evrilin.android.auth.logic.employment.AuthFlowView;
import com.evrilin.android.auth.logic.employment.VerifyPresenter;
import com.evrilin.android.auth.logic.model.AuthQueryModel;
import com.evrilin.android.auth.logic.model.AuthStatusModel;
import com.evrilin.android.auth.logic.model.IdCardUploadResult;
import com.evrilin.android.auth.logic.model.LiveUploadData;
import com.evrilin.android.auth.ui.R;
import com.evrilin.android.auth.ui.form.ItemConfig;
import com.evrilin.android.auth.ui.idcard.PickItemView;
import com.evrilin.android.auth.ui.idcard.TipsDialog;
import com.evrilin.android.common.face.idcard.IDCardScanActivity;
import com.evrilin.android.common.face.liveness.FaceIntentData;
import com.evrilin.android.common.face.liveness.LivenessActivity;
import com.evrilin.android.common.ui.permission.PermissionDialog;
import com.evrilin.android.common.ui.view.ThrottledClickListener;
import com.evrilin.android.common.ui.view.dialog.ActionListener;
import com.evrilin.android.common.ui.view.dialog.PlusDialog;
import com.evrilin.android.common.ui.view.toast.ToastManager;
import com.evrilin.android.common.utils.FileUtils;
import com.evrilin.android.common.utils.LogUtils;
import com.evrilin.android.common.utils.PreferenceUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Implements AuthFlowView so the presenter can call back into the page, and OnPickListener so all
 * three pickers report taps to onPick.
 */
@Route(path = "/biz_auth_ui/idauth")
public class IDAuthActivity extends BaseAuthActivity implements AuthFlowView, PickItemView.OnPickListener {

    /**
     * Activity request codes, read back in onActivityResult. REQUEST_IDCARD serves both card
     * sides, and the scanner reports which side in its "side" extra.
     */
    private static final int REQUEST_IDCARD = 100;
    private static final int REQUEST_LIVEID = 101;

    /**
     * Camera permission request codes, replayed in onRequestPermissionsResult. Code 0 is the
     * startup request and replays nothing. Values 100 and 101 repeat the REQUEST_ codes without
     * clashing, because permission results and activity results arrive through different
     * callbacks.
     */
    private static final int CAMERA_PREMISSION_CODE = 0;
    private static final int ID_CARD_FRONT_CAMERA_PREMISSION_CODE = 100;
    private static final int ID_CARD_BACK_CAMERA_PREMISSION_CODE = 101;
    private static final int FACE_RECORGNIZED_CAMERA_PREMISSION_CODE = 102;

    /**
     * Taken from the STATUS_MODEL intent extra. authStatusValue holds its auth_status and stays
     * null when the extra is absent, which sends initPresenter down the cached-file path.
     */
    private AuthStatusModel authStatus;
    private ItemConfig nameField;
    private ItemConfig idNumberField;
    private PickItemView frontPicker;
    private PickItemView backPicker;
    private PickItemView facePicker;
    private File frontFile;
    private File backFile;
    private File faceFile;
    /**
     * Becomes true only after onIdCardUploaded reports success. It is one of the conditions
     * onCommit needs.
     */
    private boolean idCardValid = false;
    /**
     * Holds the last card-upload failure text, where null or empty means no pending error.
     * onCommit submits only when it is empty and otherwise shows it in its dialog.
     */
    private String errorMessage = "";
    /**
     * Face data prepared from the face cache file, set either on startup or in onLiveUploadResult.
     * It is null until then, and onCommit requires it.
     */
    private LiveUploadData liveData;
    /**
     * Set once both card cache files are non-empty and their upload has been started. onPick
     * checks it before starting the face capture.
     */
    private boolean filesReady = false;

    /**
     * Start times for the tracking events sent from onIdCardUploaded and onUploadFailed.
     */
    private long uploadStartTime = 0;
    private long submitStartTime = 0;

    private String authStatusValue = null;
    private VerifyPresenter presenter;

    /**
     * Main-looper handler used to delay the card upload that follows a scan result.
     */
    private Handler uiHandler = new Handler(Looper.getMainLooper());
    private TipsDialog tipsDialog;

    @Override
    protected boolean isTitleBarVisible() {
        return true;
    }

    @Override
    public String getDescription() {
        return getString(R.string.TxtIDAuthTitle);
    }

    @Override
    public String getEnterEventName() {
        return "act_idauth_enter";
    }

    @Override
    public String getBackEventName() {
        return "act_idauth_back";
    }

    /**
     * Reads the status that initPresenter branches on and builds the tips dialog that onPick shows
     * before the first scan of each side.
     */
    @Override
    protected void initContent(Bundle savedInstanceState) {
        setNextVisible(false);
        Intent intent = getIntent();
        if (intent != null) {
            authStatus = (AuthStatusModel) intent.getSerializableExtra("STATUS_MODEL");
            if (authStatus != null) {
                authStatusValue = authStatus.auth_status;
            }
        }
        tipsDialog = new TipsDialog(this);
    }

    /**
     * Depends on initItems having created the three pickers, because the cached-file branch sets
     * their images.
     */
    @Override
    public void initPresenter() {
        presenter = new VerifyPresenter(this, this);
        // Asks for the camera up front with code 0. The result handler replays nothing for that
        // code, so capture still waits for a tap.
        requestCameraPermission(CAMERA_PREMISSION_CODE);
        frontFile = CacheFileUtils.getCacheFile(this, "id_card_front");
        backFile = CacheFileUtils.getCacheFile(this, "id_card_rear");
        faceFile = CacheFileUtils.getCacheFile(this, "living_body_best");
        // Statuses under review, passed or invalid take their content from the server through
        // onAuthQueryLoaded. Any other status, including null, restores previews from cache files
        // left by an earlier visit.
        if (authStatusValue != null && (authStatusValue.equals("AUTH_DURING") || authStatusValue.equals("PASSED") || authStatusValue.equals("AUTH_INVALID"))) {
            presenter.queryAuth();
        } else {
            long frontSize = FileUtils.getFileSize(frontFile);
            long backSize = FileUtils.getFileSize(backFile);
            if (frontSize > 0) {
                frontPicker.setPickedIv(BitmapFactory.decodeFile(frontFile.getAbsolutePath()));
            }
            if (backSize > 0) {
                backPicker.setPickedIv(BitmapFactory.decodeFile(backFile.getAbsolutePath()));
            }
            if (frontSize > 0 && backSize > 0) {
                filesReady = true;
            }
            // Passing true marks this as the restore upload. It sends only when both card files
            // are non-empty, so a first visit with empty caches sends nothing.
            uploadIdCards(true);
            // The face preview is restored only when both cards are present and prepareUploadData
            // returns data. A face file without cards therefore stays hidden and liveData stays
            // null.
            if (filesReady && faceFile != null && faceFile.length() > 0) {
                liveData = presenter.prepareUploadData(faceFile);
                if (liveData != null) {
                    facePicker.setPickedIv(BitmapFactory.decodeFile(faceFile.getAbsolutePath()));
                }
            }
            updateButtons();
        }
    }

    //身份证两面和人脸拍摄按钮
    @Override
    protected void initItems() {
        // onPick distinguishes the pickers by reference, not by their data tags.
        frontPicker = new PickItemView(this, R.drawable.personal_icon_id_positive).setDataTag("front").setIdBgImage(R.drawable.personal_icon_id_positive).setLeftName(getString(R.string.TxtIDCardFront)).setOnPickListener(this);
        backPicker = new PickItemView(this, R.drawable.personal_icon_id_reverse).setDataTag("back").setIdBgImage(R.drawable.personal_icon_id_reverse).setLeftName(getString(R.string.TxtIDCardBack)).setOnPickListener(this);
        facePicker = new PickItemView(this, R.drawable.personal_icon_face).alignIdBgBtnBottomRight().setDataTag("face").setIdBgImage(R.drawable.personal_icon_face).setLeftName(getString(R.string.TxtFaceRecornize)).setOnPickListener(this);
        addView(facePicker);
        addView(backPicker);
        addView(frontPicker);
        // When the status is not editable, the pickers take no taps; otherwise the commit button
        // is reset.
        if (!CacheFileUtils.isEditable(authStatus)) {
            frontPicker.setEnabled(false);
            backPicker.setEnabled(false);
            facePicker.setEnabled(false);
        } else {
            resetCommitButton();
        }
    }

    @Override
    protected String getBottomDesc() {
        return getString(R.string.TxtIDCardHint);
    }

    /**
     * Requires all three cache files to be non-empty. For example, front 120 KB, back 0 and face
     * 80 KB gives false.
     */
    @Override
    protected boolean isAllFilled() {
        long frontSize = FileUtils.getFileSize(frontFile);
        long backSize = FileUtils.getFileSize(backFile);
        long faceSize = FileUtils.getFileSize(faceFile);
        return frontSize > 0 && backSize > 0 && faceSize > 0;
    }

    @Override
    public void onAuthQueryLoaded(AuthQueryModel result) {
        if (result == null || isFinishing()) {
            return;
        }
        // Server image URLs are shown only for the under-review and passed statuses. An invalid
        // status leaves the pickers unchanged and only refills the name and number.
        if (authStatusValue != null && (authStatusValue.equals("AUTH_DURING") || authStatusValue.equals("PASSED"))) {
            if (frontPicker != null) {
                frontPicker.setPickedIvByUrl(result.front_url);
            }
            if (backPicker != null) {
                backPicker.setPickedIvByUrl(result.rear_url);
            }
            if (facePicker != null) {
                facePicker.setPickedIvByUrl(result.face_url);
            }
        }
        fillFormFields(result.name, result.id_number);
        refreshItems();
    }


    /**
     * Stores the face data that onCommit will submit and shows the cached face image.
     */
    @Override
    public void onLiveUploadResult(LiveUploadData data) {
        if (!isFinishing()) {
            liveData = data;
            facePicker.setPickedIv(BitmapFactory.decodeFile(faceFile.getAbsolutePath()));
        }
    }

    @Override
    public void onPick(PickItemView view) {
        if (isFinishing()) {
            return;
        }
        if (view == backPicker) {
            // The tips are shown until the user taps through them once. The preference flag is
            // written only inside that click handler, and the license check runs after it.
            if (!PreferenceUtils.getInstance().getBoolean("IS_SHOW_ID_CARD_BACK_TIPS", false) && tipsDialog != null) {
                tipsDialog.showTips(false, new ThrottledClickListener() {
                    @Override
                    public void onSingleClick(View view) {
                        PreferenceUtils.getInstance().putBoolean("IS_SHOW_ID_CARD_BACK_TIPS", true);
                        tipsDialog.dismiss();
                        presenter.checkLicense(false);
                    }
                });
            } else {
                presenter.checkLicense(false);
            }
        } else if (view == frontPicker) {
            if (!PreferenceUtils.getInstance().getBoolean("IS_SHOW_ID_CARD_FRONT_TIPS", false) && tipsDialog != null) {
                tipsDialog.showTips(true, new ThrottledClickListener() {
                    @Override
                    public void onSingleClick(View view) {
                        PreferenceUtils.getInstance().putBoolean("IS_SHOW_ID_CARD_FRONT_TIPS", true);
                        tipsDialog.dismiss();
                        presenter.checkLicense(true);
                    }
                });
            } else {
                presenter.checkLicense(true);
            }
        } else {
            // The face capture needs both card images. If they were not uploaded yet, an upload is
            // tried now; if a file is still empty, filesReady stays false and a toast is shown
            // instead.
            if (filesReady) {
                presenter.releaseResources();
            } else {
                uploadIdCards(false);
                if (filesReady) {
                    presenter.releaseResources();
                } else {
                    ToastManager.getInstance().show("请先上传身份证图片");
                }
            }
        }
    }

    /**
     * Refreshes the back-side preview from its cache file.
     */
    @Override
    public void showContent() {
        if (!isFinishing()) {
            backPicker.setPickedIv(BitmapFactory.decodeFile(backFile.getAbsolutePath()));
        }
    }

    @Override
    public void showError5(String result) {
        ToastManager.getInstance().show(result);
    }

    /**
     * Opens the card scanner for one side after the camera check. If a permission request is
     * launched, it returns early, and onRequestPermissionsResult calls it again on grant. The side
     * extra is 0 for front and 1 for back.
     */
    @Override
    public void setLoading(boolean front) {
        if (isFinishing()) {
            return;
        }
        if (front) {
            if (requestCameraPermission(ID_CARD_FRONT_CAMERA_PREMISSION_CODE)) {
                return;
            }
        } else {
            if (requestCameraPermission(ID_CARD_BACK_CAMERA_PREMISSION_CODE)) {
                return;
            }
        }
        Intent intent = new Intent(IDAuthActivity.this, IDCardScanActivity.class);
        intent.putExtra("side", front ? 0 : 1);
        IDAuthActivity.this.startActivityForResult(intent, REQUEST_IDCARD);
    }

    /**
     * Opens the liveness capture. It uses the same permission replay pattern through code 102.
     */
    @Override
    public void showProgress() {
        if (isFinishing()) {
            return;
        }
        if (requestCameraPermission(FACE_RECORGNIZED_CAMERA_PREMISSION_CODE)) {
            return;
        }
        IDAuthActivity.this.startActivityForResult(new Intent(this, LivenessActivity.class), REQUEST_LIVEID);
    }

    /**
     * Refreshes the front-side preview from its cache file.
     */
    @Override
    public void hideProgress() {
        if (!isFinishing()) {
            frontPicker.setPickedIv(BitmapFactory.decodeFile(frontFile.getAbsolutePath()));
        }
    }

    /**
     * On success, the recognized name and number fill the form, and errorMessage becomes null,
     * which onCommit treats as no error. On failure, the server message is kept, or a fixed
     * fallback when that message is empty, and the form is cleared.
     */
    @Override
    public void onIdCardUploaded(boolean success, IdCardUploadResult result) {
        if (isFinishing()) {
            return;
        }
        idCardValid = success;
        if (idCardValid) {
            if (result.getResult() != null) {
                fillFormFields(result.getResult().id_card_name, result.getResult().id_card_number);
            }
            errorMessage = null;
        } else {
            if (result != null && !TextUtils.isEmpty(result.getMessage())) {
                errorMessage = result.getMessage();
            } else {
                errorMessage = "上传身份证图片失败，请重试";
            }
            fillFormFields(null, null);
        }
        long duration = System.currentTimeMillis() - uploadStartTime;
        LinkedHashMap<String, Object> extra = new LinkedHashMap<>();
        extra.put("request_timestamp", uploadStartTime);
        extra.put("response_timestamp", System.currentTimeMillis());
        // result_type is "1" on success; on failure it is "0" and carries the error text.
        extra.put("result_type", idCardValid ? "1" : "0");
        extra.put("msg", !idCardValid ? errorMessage : "");
        EventTracker.create("act_idauth_portrait").putExtras(extra).send();
    }

    /**
     * Handles the result of the final submit started in onCommit. Success advances AuthManager
     * past this status and closes the page, and failure shows the message. Both outcomes send the
     * submit tracking event.
     */
    @Override
    public void onUploadFailed(boolean success, String msg) {
        if (isFinishing()) {
            return;
        }
        if (success) {
            ToastManager.getInstance().show("身份认证成功");
            AuthManager.getInstance().advance(authStatus);
            finish();
        } else {
            ToastManager.getInstance().show(msg);
        }
        LinkedHashMap<String, Object> extra = new LinkedHashMap<>();
        extra.put("request_timestamp", submitStartTime);
        extra.put("response_timestamp", System.currentTimeMillis());
        extra.put("result_type", success ? "1" : "0");
        extra.put("msg", success ? "" : msg);
        EventTracker.create("act_idauth_submit").putExtras(extra).send();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Only the first result is examined, which fits the single CAMERA permission this page
        // requests.
        if (permissions.length == 0 || grantResults.length == 0)
            return;

        if (grantResults != null && grantResults.length > 0 && permissions.length > 0) {
            // A grant is stored in preferences, and the action that asked for it is replayed. Code
            // 0 matches no case.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                PreferenceUtils.getInstance().putBoolean("CARMERA_PREMISSION_GET_TAG", true);
                switch (requestCode) {
                    case ID_CARD_FRONT_CAMERA_PREMISSION_CODE:
                        setLoading(true);
                        break;
                    case ID_CARD_BACK_CAMERA_PREMISSION_CODE:
                        setLoading(false);
                        break;
                    case FACE_RECORGNIZED_CAMERA_PREMISSION_CODE:
                        showProgress();
                        break;
                }
            }
            // Permission request was not granted
            if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                // If the system will no longer show the prompt, a settings dialog is shown
                // instead.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                    PermissionDialog.showSettingsDialog(this);
                }
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_IDCARD:
                if (resultCode == RESULT_OK) {
                    // side defaults to 0, so a result without that extra is stored as the front
                    // image.
                    int side = data.getIntExtra("side", 0);
                    byte[] img = data.getByteArrayExtra("idcardImg");
                    if (img.length > 0) {
                        if (side == 0) {
                            presenter.saveImage(frontFile, img);
                        } else {
                            presenter.saveImageWithCallback(backFile, img);
                        }
                    }
                    // After 100 ms both card files are checked and uploaded if both are non-empty.
                    // After scanning only one side, nothing is uploaded yet.
                    uiHandler.postDelayed(this::retryUploadIdCards, 100);
                }
                break;
            case REQUEST_LIVEID:
                if (RESULT_OK == resultCode) {
                    String msg = data.getStringExtra("msg");
                    FaceIntentData intentData = (FaceIntentData) data.getSerializableExtra("data");
                    LogUtils.logInfo(IDAuthActivity.class, "faceIntentData = " + intentData);
                    if (intentData != null) {
                        presenter.uploadFace(intentData, faceFile);
                    } else {
                        ToastManager.getInstance().show(msg);
                    }
                    setCommitEnabled(true);

                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns true when a request was launched, meaning the caller must stop and wait for
     * onRequestPermissionsResult. Returns false when the camera is already granted or the API
     * level is below 23, and in that case writes the LESS_6_CAMERA_ENTER preference.
     */
    public boolean requestCameraPermission(int requestCode) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            ArrayList<String> permissions = new ArrayList<>();
            if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.CAMERA);
            }
            if (permissions.size() > 0) {
                requestPermissions(permissions.toArray(new String[permissions.size()]), requestCode);
                return true;
            }
        }
        PreferenceUtils.getInstance().putBoolean("LESS_6_CAMERA_ENTER", true);
        return false;
    }

    /**
     * Submits only when face data exists, the card upload succeeded and no error is pending.
     * Otherwise it shows a dialog with the pending error or a generic tip.
     */
    @Override
    protected void onCommit() {
        if (presenter != null && liveData != null && idCardValid && TextUtils.isEmpty(errorMessage)) {
            submitStartTime = System.currentTimeMillis();
            presenter.upload(liveData);
        } else {
            errorMessage = !TextUtils.isEmpty(errorMessage) ? errorMessage : getString(R.string.idauth_error_tips);
            // The cancel button reads "retry" only when the cards are valid. Pressing it then
            // calls onCommit again, which shows the dialog again until liveData arrives.
            String cancelText = !idCardValid ? getString(R.string.TxtCancel) : getString(R.string.idauth_retry);
            new PlusDialog.Builder(this).setConfirmText(getString(R.string.idauth_clear_pic_retry)).setCancelText(cancelText).setMessage(errorMessage).setTitle(getString(R.string.idauth_error_title)).setActionListener(new ActionListener() {
                @Override
                public void onActinCancel() {
                    if (idCardValid) {
                        onCommit();
                    }
                }

                @Override
                public void onAction() {
                    // The confirm button clears every capture so the user starts over.
                    resetState();
                    errorMessage = null;
                }
            }).build().show();
        }
    }

    /**
     * Resets the flags and previews and deletes the cached images, so the next submit needs fresh
     * scans.
     */
    private void resetState() {
        errorMessage = null;
        liveData = null;
        filesReady = false;
        idCardValid = false;
        frontPicker.resetToUnpicked();
        backPicker.resetToUnpicked();
        facePicker.resetToUnpicked();
        CacheFileUtils.clearCachedImages(this);
    }

    /**
     * Creates the name and ID-number items lazily on first use, then updates their subtitles. The
     * number is masked with CacheFileUtils.maskString, and null or empty input shows an empty
     * subtitle.
     */
    private void fillFormFields(String name, String idCard) {
        if (nameField == null) {
            nameField = new ItemConfig().setTitle(getString(R.string.TxtYourRealName)).setHint(getString(R.string.TxtAutoIdentify)).setType(1).setEnabled(false);
            addItem(nameField);
        }
        if (!TextUtils.isEmpty(name)) {
            nameField.setSubtitle(name);
        } else {
            nameField.setSubtitle("");
        }
        if (idNumberField == null) {
            idNumberField = new ItemConfig().setTitle(getString(R.string.TxtIDCardNumber)).setPassword(true).setHint(getString(R.string.TxtAutoIdentify)).setType(1).setEnabled(false).setBottomLineVisible(false);
            addItem(idNumberField);
        }
        if (!TextUtils.isEmpty(idCard)) {
            idNumberField.setSubtitle(CacheFileUtils.maskString(idCard));
        } else {
            idNumberField.setSubtitle("");
        }
        refreshItems();
    }

    /**
     * Does nothing unless both card files are non-empty. Otherwise it marks filesReady and stamps
     * uploadStartTime before handing both files to the presenter.
     */
    private void uploadIdCards(boolean authCheckMode) {
        LogUtils.logInfo(IDAuthActivity.class, "uploadIdCards enter");
        long frontSize = FileUtils.getFileSize(frontFile);
        long backSize = FileUtils.getFileSize(backFile);
        if (frontSize > 0 && backSize > 0) {
            filesReady = true;
            uploadStartTime = System.currentTimeMillis();
            presenter.uploadFiles(authCheckMode, frontFile, backFile);
        }
    }

    /**
     * Target of the delayed post in onActivityResult, which uploads in non-restore mode.
     */
    void retryUploadIdCards() {
        uploadIdCards(false);
    }

}

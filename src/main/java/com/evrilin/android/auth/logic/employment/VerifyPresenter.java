/*
 * Drives the identity-verification steps for an AuthFlowView: fetching face and ID-card quality
 * licenses with bounded retries, writing liveness capture data to cache files, uploading them,
 * querying authentication status and saving images. Most public entry points build an Observable
 * from a small OnSubscribe class that calls a package-private emit method here. The work runs on
 * an io scheduler, and results arrive on the main thread at an Action1 class that calls one of the
 * on... handlers. Handlers skip the view when it is null.
 */
package com.evrilin.android.auth.logic.employment;

import android.content.Context;

import com.evrilin.android.auth.logic.api.AuthApi;
import com.evrilin.android.auth.logic.calllog.CacheFileUtils;
import com.evrilin.android.auth.logic.model.AuthQueryModel;
import com.evrilin.android.auth.logic.model.IdCardUploadResult;
import com.evrilin.android.auth.logic.model.LiveUploadData;
import com.evrilin.android.common.api.util.ApiUtils;
import com.evrilin.android.common.api.config.AppSettings;
import com.evrilin.android.common.api.model.ApiResponseObj;
import com.evrilin.android.common.face.liveness.FaceIntentData;
import com.evrilin.android.common.ui.presenter.BasePresenter;
import com.evrilin.android.common.utils.LogUtils;
import com.evrilin.android.common.utils.rx.RxSchedulers;
import com.evrilin.android.common.utils.scheduler.SchedulerHolder;
import com.megvii.idcardquality.IDCardQualityLicenseManager;
import com.megvii.licensemanager.Manager;
import com.megvii.livenessdetection.LivenessLicenseManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class VerifyPresenter extends BasePresenter<AuthFlowView> {
    /**
     * Counts liveness license fetches made through releaseResources. onRetryLicense increments it,
     * and releaseResources compares it with maxRetryCount.
     */
    private int checkRetryCount;
    /**
     * Its cached license is what checkLicense tests.
     */
    private IDCardQualityLicenseManager idCardLicenseManager;
    private LivenessLicenseManager livenessLicenseManager;
    /**
     * loadLicense registers both license managers on this object before each network fetch.
     */
    private Manager livnessManager;
    /**
     * Network client used by doUpload, emitVerifyFiles and emitAuthQuery.
     */
    private AuthApi uploadService;
    /**
     * Counts ID-card license fetches made through checkLicense. It is separate from
     * checkRetryCount, so each check gets its own attempts.
     */
    private int licenseRetryCount = 0;
    /**
     * Caps both counters. With 3, each check fetches at most three times: the counter goes 0, 1, 2
     * with a fetch each time, and at 3 the busy-network error is shown instead.
     */
    private final int maxRetryCount = 3;

    /**
     * Counters start at zero, and the managers and API client are created once and reused on every
     * retry.
     */
    public VerifyPresenter(Context context, AuthFlowView view) {
        super(context, view);
        this.checkRetryCount = 0;
        this.livnessManager = new Manager(context);
        this.idCardLicenseManager = new IDCardQualityLicenseManager(context);
        this.livenessLicenseManager = new LivenessLicenseManager(getContext());
        this.uploadService = new AuthApi(getContext());
    }

    // Fetches the licenses on the io scheduler and hands the result to onNext on the main thread.
    private void runOnIoObserveMain(Action1 onNext) {
        // Only an onNext callback is subscribed, so a retry is triggered only when loadLicense
        // emits a value.
        Observable.create(LicenseOnSubscribe.create(this)).subscribeOn(SchedulerHolder.io).observeOn(AndroidSchedulers.mainThread()).subscribe(onNext);
    }

    /**
     * Writes the delta text and each image found in faceIntentData.images to files and returns a
     * LiveUploadData pointing at them. Keys missing from the map leave their field unset.
     */
    private LiveUploadData buildUploadData(FaceIntentData faceIntentData, File bestFile) {
        LiveUploadData uploadData = new LiveUploadData();
        File deltaFile = CacheFileUtils.getCacheFile(getContext(), "delta");
        CacheFileUtils.writeTextFile(faceIntentData.delta, deltaFile);
        uploadData.setDelta(deltaFile);
        Map<String, byte[]> images = faceIntentData.images;
        // The best image goes to the caller's file, not a cache file, so that same file must later
        // be passed to prepareUploadData.
        if (images.containsKey("image_best")) {
            writeBytes(bestFile, images.get("image_best"));
            uploadData.setLiving_body_best(bestFile);
        }
        // Each action image uses a cache file named after its map key, the same names
        // prepareUploadData reads back.
        if (images.containsKey("image_action1")) {
            byte[] action = images.get("image_action1");
            File imageFile = CacheFileUtils.getCacheFile(getContext(), "image_action1");
            writeBytes(imageFile, action);
            uploadData.setImage_action1(imageFile);
        }
        if (images.containsKey("image_action2")) {
            byte[] action2 = images.get("image_action2");
            File imageFile2 = CacheFileUtils.getCacheFile(getContext(), "image_action2");
            writeBytes(imageFile2, action2);
            uploadData.setImage_action2(imageFile2);
        }
        if (images.containsKey("image_action3")) {
            byte[] action3 = images.get("image_action3");
            File imageFile3 = CacheFileUtils.getCacheFile(getContext(), "image_action3");
            writeBytes(imageFile3, action3);
            uploadData.setImage_action3(imageFile3);
        }
        if (images.containsKey("image_action4")) {
            byte[] action4 = images.get("image_action4");
            File imageFile4 = CacheFileUtils.getCacheFile(getContext(), "image_action4");
            writeBytes(imageFile4, action4);
            uploadData.setImage_action4(imageFile4);
        }
        if (images.containsKey("image_action5")) {
            byte[] action5 = images.get("image_action5");
            File imageFile5 = CacheFileUtils.getCacheFile(getContext(), "image_action5");
            writeBytes(imageFile5, action5);
            uploadData.setImage_action5(imageFile5);
        }
        if (images.containsKey("image_env")) {
            byte[] env = images.get("image_env");
            File imageFile6 = CacheFileUtils.getCacheFile(getContext(), "image_env");
            writeBytes(imageFile6, env);
            uploadData.setImage_env(imageFile6);
        }
        return uploadData;
    }

    /**
     * Replaces the file's contents with the whole array. An IOException is only logged, so callers
     * such as emitSaveImage cannot tell that the write failed.
     */
    public void writeBytes(File file, byte[] bytes) {
        try {
            FileOutputStream out = new FileOutputStream(file);
            out.write(bytes);
            out.flush();
            out.close();
        } catch (IOException e) {
            LogUtils.logInfoTag("Tag", e.getMessage());
        }
    }

    // Returns null unless the delta, best image and the first three action images are cached and non-empty.
    public LiveUploadData prepareUploadData(File living_body_best) {
        LiveUploadData uploadData = new LiveUploadData();
        File delta = CacheFileUtils.getCacheFile(getContext(), "delta");
        if (delta == null || delta.length() <= 0) {
            return null;
        }
        uploadData.setDelta(delta);
        // Example: if image_action2 is zero bytes, the method returns null even when all later
        // files exist.
        if (living_body_best == null || living_body_best.length() <= 0) {
            return null;
        }
        uploadData.setLiving_body_best(living_body_best);
        File image_action1 = CacheFileUtils.getCacheFile(getContext(), "image_action1");
        if (image_action1 == null || image_action1.length() <= 0) {
            return null;
        }
        uploadData.setImage_action1(image_action1);
        File image_action2 = CacheFileUtils.getCacheFile(getContext(), "image_action2");
        if (image_action2 == null || image_action2.length() <= 0) {
            return null;
        }
        uploadData.setImage_action2(image_action2);
        File image_action3 = CacheFileUtils.getCacheFile(getContext(), "image_action3");
        if (image_action3 == null || image_action3.length() <= 0) {
            return null;
        }
        uploadData.setImage_action3(image_action3);
        File image_action4 = CacheFileUtils.getCacheFile(getContext(), "image_action4");
        // Action images 4 and 5 are optional: missing or empty files are skipped without failing.
        if (image_action4 != null && image_action4.length() > 0) {
            uploadData.setImage_action4(image_action4);
        }
        File image_action5 = CacheFileUtils.getCacheFile(getContext(), "image_action5");
        if (image_action5 != null && image_action5.length() > 0) {
            uploadData.setImage_action5(image_action5);
        }
        File image_env = CacheFileUtils.getCacheFile(getContext(), "image_env");
        // The environment image is optional too, and a missing or empty one still returns the
        // filled data.
        if (image_env == null || image_env.length() <= 0) {
            return uploadData;
        }
        uploadData.setImage_env(image_env);
        return uploadData;
    }

    public void upload(LiveUploadData data) {
        // Shows loading before the request; hideLoading runs in the result handler.
        showLoading();
        // IdCardUploadAction sends the response to onUploadResult, and StatusErrorConsumer
        // receives failures.
        Observable.create(UploadOnSubscribe.create(this, data)).compose(RxSchedulers.ioToMain()).subscribe(IdCardUploadAction.create(this), StatusErrorConsumer.create(this));
    }

    /**
     * Emits one response and never calls onCompleted, so subscribers react only in onNext or
     * onError.
     */
    void doUpload(LiveUploadData data, Subscriber observer) {
        try {
            observer.onNext(this.uploadService.uploadLiveness(data));
        } catch (Exception e) {
            observer.onError(e);
            e.printStackTrace();
        }
    }

    /**
     * Hides loading first, then reports the parsed status and res.data to the view. The data is
     * passed whether or not the status parsed as success.
     */
    void onIdCardResult(ApiResponseObj<IdCardUploadResult> res) {
        boolean success;
        hideLoading();
        if (this.view != null) {
            ApiUtils.ApiResult apiResult = ApiUtils.parseStatus(res);
            if (apiResult.success) {
                success = true;
            } else {
                success = false;
            }
            IdCardUploadResult t = res.data;
            this.view.onIdCardUploaded(success, apiResult.success ? (IdCardUploadResult) t : (IdCardUploadResult) t);
        }
    }

    /**
     * Shows no loading and has no error callback. The cache writes run on io, and the
     * LiveUploadData goes to onUploadData on the main thread.
     */
    public void uploadFace(FaceIntentData faceData, File bestFile) {
        Observable.create(FaceUploadOnSubscribe.create(this, faceData, bestFile)).compose(RxSchedulers.ioToMain()).subscribe(UploadDataAction.create(this));
    }

    /**
     * Emits once. Through uploadFace, the file writing in buildUploadData happens on the io
     * scheduler.
     */
    void emitUploadData(FaceIntentData faceData, File bestFile, Subscriber<? super LiveUploadData> observer) {
        observer.onNext(buildUploadData(faceData, bestFile));
    }

    /**
     * z only controls whether loading is shown; the upload of delta and live runs either way.
     */
    public void uploadFiles(boolean z, File delta, File live) {
        if (z) {
            showLoading();
        }
        Observable.create(FileUploadOnSubscribe.create(this, delta, live)).compose(RxSchedulers.ioToMain()).subscribe(ResponseConsumer.create(this), LoadErrorConsumer.create(this));
    }

    /**
     * Follows the same emit-once, error-forwarding pattern as doUpload, but calls uploadIdCard
     * with the two files.
     */
    void emitVerifyFiles(File id, File cert, Subscriber observer) {
        try {
            observer.onNext(this.uploadService.uploadIdCard(id, cert));
        } catch (Exception e) {
            observer.onError(e);
            e.printStackTrace();
        }
    }

    /**
     * SaveImageOnSubscribe calls emitSaveImage, and afterwards onVerifyDone hides the view's
     * progress.
     */
    public void saveImage(File file, byte[] bytes) {
        Observable.create(SaveImageOnSubscribe.create(this, file, bytes)).compose(RxSchedulers.ioToMain()).subscribe(VerifyDoneAction.create(this));
    }

    /**
     * Reached from saveImageWithCallback through WriteImageOnSubscribe. It emits 1 after the write
     * attempt, exactly like emitSaveImage.
     */
    void saveAndEmit(File file, byte[] bytes, Subscriber<? super Integer> observer) {
        writeBytes(file, bytes);
        observer.onNext(1);
    }

    /**
     * Handles the upload response: hides loading, then passes the parsed success flag and message
     * to onUploadFailed, which also receives successful results.
     */
    void onUploadResult(ApiResponseObj<Integer> res) {
        boolean success;
        hideLoading();
        if (this.view != null) {
            ApiUtils.ApiResult apiResult = ApiUtils.parseStatus(res);
            if (apiResult.success) {
                success = true;
            } else {
                success = false;
            }
            this.view.onUploadFailed(success, apiResult.message);
        }
    }

    void onVerifyDone(Object o) {
        if (this.view == null) {
            return;
        }
        this.view.hideProgress();
    }

    /**
     * Reports every failure as unsuccessful with the fixed busy-network text, ignoring the
     * throwable's own message.
     */
    void onVerifyError(Throwable throwable) {
        hideLoading();
        if (this.view == null) {
            return;
        }
        this.view.onUploadFailed(false, "网络繁忙，请稍后重试");
    }

    /**
     * Like saveImage, but ends in onSaveDone, which shows the view's content instead of hiding
     * progress.
     */
    public void saveImageWithCallback(File file, byte[] bytes) {
        Observable.create(WriteImageOnSubscribe.create(this, file, bytes)).compose(RxSchedulers.ioToMain()).subscribe(SaveDoneAction.create(this));
    }

    void emitSaveImage(File file, byte[] bytes, Subscriber<? super Integer> observer) {
        writeBytes(file, bytes);
        observer.onNext(1);
    }

    void onSaveDone(Object o) {
        if (this.view == null) {
            return;
        }
        this.view.showContent();
    }

    public void queryAuth() {
        // Loading shown here is hidden by onQueryResult or onLoadError, whichever runs.
        showLoading();
        Observable.create(QueryCheckOnSubscribe.create(this)).compose(RxSchedulers.ioToMain()).subscribe(QueryDoneAction.create(this), QueryErrorAction.create(this));
    }

    void onQueryResult(Object o) {
        hideLoading();
        // A value that is not an ApiResponseObj only hides loading and never reaches the view.
        if ((o instanceof ApiResponseObj) && this.view != null) {
            ApiResponseObj<?> apiResponse = (ApiResponseObj) o;
            this.view.onAuthQueryLoaded((AuthQueryModel) apiResponse.data);
        }
    }

    void onLoadError(Throwable throwable) {
        hideLoading();
        // The throwable's message is shown as is and can be null.
        showError(throwable.getMessage());
    }

    /**
     * Emits the query response once, or forwards any exception to onError.
     */
    void emitAuthQuery(Subscriber<? super ApiResponseObj<AuthQueryModel>> subscriber) {
        try {
            subscriber.onNext(this.uploadService.queryAuthentication());
        } catch (Exception e) {
            subscriber.onError(e);
            e.printStackTrace();
        }
    }

    // Fetches the license again until it is cached or the retries are used up.
    public void checkLicense(boolean isLive) {
        // A positive cached value counts as licensed, and the view then gets setLoading with the
        // same isLive flag.
        if (this.idCardLicenseManager.checkCachedLicense() > 0) {
            if (this.view != null) {
                ((AuthFlowView) this.view).setLoading(isLive);
            }
        } else if (this.licenseRetryCount < this.maxRetryCount) {
            // fetchLicense leads back here through onLicenseRetry once the io work is done, so the
            // retry loop is asynchronous, not recursive on one stack.
            fetchLicense(isLive);
        } else if (this.view != null) {
            ((AuthFlowView) this.view).showError5("网络繁忙，请稍后重试");
        }
    }

    /**
     * The emitted value is ignored, and checkLicense reads the ID-card license cache again.
     */
    void onLicenseRetry(boolean isLive, Object o) {
        this.licenseRetryCount++;
        checkLicense(isLive);
    }

    private void fetchLicense(boolean isLive) {
        runOnIoObserveMain(LicenseRetryAction.create(this, isLive));
    }

    /**
     * Runs on io. It registers both managers, requests licenses for the version from AppSettings,
     * and emits the liveness manager's cached license value.
     */
    void loadLicense(Subscriber<? super Long> observer) {
        this.livnessManager.registerLicenseManager(this.idCardLicenseManager);
        this.livnessManager.registerLicenseManager(this.livenessLicenseManager);
        this.livnessManager.takeLicenseFromNetwork(AppSettings.getInstance().getVersion());
        observer.onNext(Long.valueOf(this.livenessLicenseManager.checkCachedLicense()));
    }

    /**
     * Checks the liveness license the same way checkLicense checks the ID-card one: shows progress
     * when it is cached, and otherwise fetches again until checkRetryCount reaches maxRetryCount,
     * then shows the busy-network error.
     */
    public void releaseResources() {
        if (this.livenessLicenseManager.checkCachedLicense() > 0) {
            if (this.view != null) {
                ((AuthFlowView) this.view).showProgress();
            }
        } else if (this.checkRetryCount < this.maxRetryCount) {
            initLicense();
        } else if (this.view != null) {
            ((AuthFlowView) this.view).showError5("网络繁忙，请稍后重试");
        }
    }

    private void initLicense() {
        runOnIoObserveMain(ObjectConsumer.create(this));
    }

    /**
     * Counts one liveness fetch, then checks again through releaseResources.
     */
    void onRetryLicense(Object o) {
        this.checkRetryCount++;
        releaseResources();
    }

    /**
     * Reports a failed ID-card upload with null data, so the view must handle a missing result.
     */
    void onAuthFailed(Throwable throwable) {
        hideLoading();
        if (this.view != null) {
            this.view.onIdCardUploaded(false, (IdCardUploadResult) null);
        }
    }

    /**
     * The cast expects the LiveUploadData emitted by emitUploadData.
     */
    void onUploadData(Object o) {
        if (this.view == null) {
            return;
        }
        this.view.onLiveUploadResult((LiveUploadData) o);
    }
}

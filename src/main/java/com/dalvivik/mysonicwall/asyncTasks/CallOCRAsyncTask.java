/*
 * Uploads a photo at the given URI for OCR, then pulls a serial number and an auth code from the
 * recognized text, reporting through OnOCRCallback. onPreExecute cancels the task when offline,
 * after posting a no-network error on the bus. doInBackground publishes status strings, sends the
 * image, fetches the task's text and parses it into the serialNumber and authCode fields, which
 * start empty. onPostExecute reads those fields and reports success only when both were found,
 * logging an analytics event for each kind of failure. mContext must be an Activity for those
 * analytics calls.
 */
package com.dalvivik.mysonicwall.asyncTasks;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.dalvivik.mysonicwall.BusProvider;
import com.dalvivik.mysonicwall.MSWApplication;
import com.dalvivik.mysonicwall.R;
import com.dalvivik.mysonicwall.dataLayer.models.MSWErrors;
import com.dalvivik.mysonicwall.dataLayer.network.AvalonHandlerImpl;
import com.dalvivik.mysonicwall.utils.Analytics;
import com.dalvivik.mysonicwall.utils.ConnectionUtils;
import com.dalvivik.mysonicwall.utils.OCRUtils.Task;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import timber.log.Timber;

/**
 * The type Call ocr async task.
 */
public class CallOCRAsyncTask extends AsyncTask<Void, String, Boolean> {

    /**
     * Each prefix is searched for in the uppercased OCR text; a match for a later entry overwrites
     * one found for an earlier entry.
     */
    private String[] serialNumberPrefix = {"0006B", "0017C", "C0EAE4", "00900B", "SLI080", "004010", "00026F", "18B169"};
    private String serialNumber = "";
    private String authCode = "";
    private Context mContext;
    private OnOCRCallback mCallback;
    private Uri outputFileUri;

    /**
     * Instantiates a new Call ocr async task.
     *
     * @param context       the context
     * @param callback      the callback
     * @param outputFileUri the output file uri
     */
    public CallOCRAsyncTask(Context context, OnOCRCallback callback, Uri outputFileUri) {
        this.mContext = context;
        this.mCallback = callback;
        this.outputFileUri = outputFileUri;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (!ConnectionUtils.isConnectedToInternet(mContext)) {
            BusProvider.getInstance().post(new MSWErrors(MSWErrors.Type.NO_NETWORK_CONNECTION));
            // After cancel, AsyncTask calls onCancelled instead of onPostExecute, so the callback
            // gets no failure message and the bus error is the only report.
            cancel(true);
        }
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        try {
            AvalonHandlerImpl avalonHandler = MSWApplication.getNetworkHandler();
            publishProgress(mContext.getResources().getString(R.string.status_uploading_picture));
            Task task = avalonHandler.sendImageOcr(mContext, outputFileUri);
            // A null task leaves nothing to poll, and false becomes the general failure message in
            // onPostExecute.
            if (task == null) {
                return false;
            }
            publishProgress(mContext.getResources().getString(R.string.status_processing_picture));
            String ocrResult = avalonHandler.getOcrTaskResponse(task);
            if ("".equals(ocrResult)) {
                publishProgress("Didn't match anything.");
                Timber.d("Ocr call successful but didn't match anything.");
                return false;
            }

            // Every letter O becomes the digit 0, so "0O17C" reads as "0017C" and can meet a
            // prefix; this also changes any O in the auth code. Line breaks are removed so text
            // split across lines joins up.
            ocrResult = ocrResult.replace("O", "0").replace("o", "0");
            ocrResult = ocrResult.replaceAll("[\n\r]", "");
            // Only the first match is kept. For example, "Code:AB12-CD34x" gives "AB12-CD34".
            Pattern pattern = Pattern.compile("[a-zA-Z0-9]{4}-[a-zA-Z0-9]{4}", Pattern.CASE_INSENSITIVE);
            Matcher matcher = pattern.matcher(ocrResult);

            if (matcher.find()) {
                authCode = matcher.group(0);
            } else {
                Timber.d("No authcode found in regex results");
            }
            for (String s : serialNumberPrefix) {
                int iter = ocrResult.toUpperCase().indexOf(s);
                // Example: with 20 characters of text, a prefix at index 10 fails, since 22 > 20.
                // At index 8, 20 <= 20 holds, and characters 8 to 19 are taken from the text in
                // its original case.
                if (iter != -1 && iter + 12 <= ocrResult.length()) {
                    // Takes 12 characters from the prefix position; a prefix with fewer after it
                    // gives no serial number.
                    serialNumber = ocrResult.substring(iter, iter + 12);
                }
            }

        } catch (Exception e) {
            // Any exception, network failures included, ends the task with false; only its message
            // is logged.
            Timber.e(e.getMessage());
            return false;
        }
        // This is published even when neither value was found; onPostExecute decides success from
        // the fields.
        publishProgress("Successful");
        Timber.i("OCR processing successful");
        return true;
    }

    @Override
    protected void onProgressUpdate(String... values) {
        // Runs on the UI thread and passes on only the first string of each publishProgress call.
        mCallback.onOCRProgressUpdate(values[0]);
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        if (aBoolean) {
            // The three missing-value cases each log their own event and failure text; only having
            // both values reaches onOCRSuccess.
            if (TextUtils.isEmpty(serialNumber) && TextUtils.isEmpty(authCode)) {
                Timber.d("No serial number or authcode found");
                MSWApplication.getAnalyticsHandler().logEvent((Activity) mContext, Analytics.SCREEN_NAME_REGISTRATION, Analytics.EVENT_REGISTRAION_OCR_BOTH_SERIAL_AND_AUTH, null);
                mCallback.onOCRFailure("Please try Again \n SerialNo and AuthCode not found.");
            } else if (TextUtils.isEmpty(serialNumber) && !TextUtils.isEmpty(authCode)){
                MSWApplication.getAnalyticsHandler().logEvent((Activity) mContext, Analytics.SCREEN_NAME_REGISTRATION, Analytics.EVENT_REGISTRAION_OCR_ONLY_SERIAL, null);
                Timber.d("No serial number found");
                mCallback.onOCRFailure("Please try Again \n SerialNo not found.");
            } else if (!TextUtils.isEmpty(serialNumber) && TextUtils.isEmpty(authCode)) {
                MSWApplication.getAnalyticsHandler().logEvent((Activity) mContext, Analytics.SCREEN_NAME_REGISTRATION, Analytics.EVENT_REGISTRAION_OCR_ONLY_AUTH, null);
                Timber.d("No authcode found");
                mCallback.onOCRFailure("Please try Again \n Authcode not found.");
            } else {
                mCallback.onOCRSuccess(serialNumber, authCode);
            }
        } else {
            // False from doInBackground covers a null task, empty OCR text and any exception
            // alike.
            MSWApplication.getAnalyticsHandler().logEvent((Activity) mContext, Analytics.SCREEN_NAME_REGISTRATION, Analytics.EVENT_REGISTRAION_OCR_FAILURE, null);
            mCallback.onOCRFailure("Please try Again \n Unable to process your request.");
        }
    }

    /**
     * The interface On ocr callback.
     */
    public interface OnOCRCallback {
        /**
         * Fired when the call is successful
         *
         * @param serialNumber the serial number
         * @param authCode     the auth code
         */
        void onOCRSuccess(String serialNumber, String authCode);

        /**
         * Fired when the call fails
         *
         * @param failureReason the failure reason
         */
        void onOCRFailure(String failureReason);

        /**
         * Fired to update the progress of the OCR
         *
         * @param progress the progress
         */
        void onOCRProgressUpdate(String progress);
    }
}

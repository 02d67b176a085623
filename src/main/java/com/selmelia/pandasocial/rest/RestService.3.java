package com.selmelia.pandasocial.rest;

import android.net.Uri;
import android.util.SparseArray;
import android.webkit.MimeTypeMap;
import android.widget.Toast;
import com.selmelia.pandasocial.App;
import com.selmelia.pandasocial.model.ServerResponse;
import com.selmelia.pandasocial.model.event.RestServiceResponse;
import com.selmelia.pandasocial.utils.AppLog;
import com.selmelia.pandasocial.utils.Utils;
import com.selmelia.pandasocial.utils.ValidationUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Response;

public class RestService {

    private static final String TAG = RestService.class.getSimpleName();

    private SparseArray<RestServiceResponse> mResultResponseMap;

    private long length;




    /**
     * Does nothing until mResultResponseMap has been assigned.
     */
    private void updateResults(int reqCode, RestServiceResponse restServiceResponse) {
        if (mResultResponseMap != null) {
            mResultResponseMap.put(reqCode, restServiceResponse);
        }
    }

    /**
     * Returns true when nothing is stored for reqCode or the stored response was a 200. It reads
     * the map without the null check that updateResults makes.
     */
    private boolean getRequestHasAlreadyData(int reqCode) {
        RestServiceResponse restResponse = mResultResponseMap.get(reqCode);
        return restResponse == null || restResponse.getResponseCode() == HttpsURLConnection.HTTP_OK;
    }


    /**
     * Only an HTTP 200 counts as success; other codes, 2xx included, go to the server-error path.
     * An exception here, such as a body that is not a ServerResponse, is reported as
     * something-went-wrong rather than being thrown. This variant differs from
     * checkResponseValidate only in tagging the result with reqType.
     */
    private <T> void checkResponseValidateWithType(Response<T> response, int reqCode, boolean isList, String responseCodeMessage, String reqType) {
        try {
            ServerResponse r = (ServerResponse) response.body();
            if (response.code() == HttpsURLConnection.HTTP_OK) {
                if (isList) {
                    // A 200 whose list fails ValidationUtils.isValidList is reported as no data,
                    // carrying the server's message.
                    if (ValidationUtils.isValidList((List) r.getData())) {
                        RestServiceResponse restServiceResponse = new RestServiceResponse<>();
                        restServiceResponse.setRequestCode(reqCode);
                        restServiceResponse.setResponseCode(response.code());
                        restServiceResponse.setBody(r);
                        restServiceResponse.setReqTime(System.currentTimeMillis());
                        restServiceResponse.setReqType(reqType);
                        sendDataResult(restServiceResponse);
                    } else {
                        sendResultNoDataFound(reqCode, r.getMessage());
                    }

                } else {
                    // A 200 with null data is reported as no data, not as success.
                    if (r.getData() != null) {
                        RestServiceResponse restServiceResponse = new RestServiceResponse<>();
                        restServiceResponse.setRequestCode(reqCode);
                        restServiceResponse.setBody(r);
                        restServiceResponse.setResponseCode(response.code());
                        restServiceResponse.setReqTime(System.currentTimeMillis());
                        restServiceResponse.setReqType(reqType);
                        sendDataResult(restServiceResponse);
                    } else {
                        sendResultNoDataFound(reqCode, r.getMessage());
                    }
                }
            } else {

                // Retrofit returns a null body for non-2xx replies, so r can be null here. For
                // reqCode 14 the toast then throws, and the catch below sends something-went-wrong
                // instead of the server error.
                if (reqCode == 14) {
                    Toast.makeText(App.getContext(), r.getMessage(), Toast.LENGTH_LONG).show();
                }
                sendResultServerError(reqCode, response.code(), responseCodeMessage);
            }
        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
            sendResultSomethingWentWrong(reqCode);
        }
    }

    private <T> void checkResponseValidate(Response<T> response, int reqCode, boolean isList, String responseCodeMessage) {
        try {
            ServerResponse r = (ServerResponse) response.body();
            if (response.code() == HttpsURLConnection.HTTP_OK) {
                if (isList) {
                    if (ValidationUtils.isValidList((List) r.getData())) {
                        RestServiceResponse restServiceResponse = new RestServiceResponse<>();
                        restServiceResponse.setRequestCode(reqCode);
                        restServiceResponse.setResponseCode(response.code());
                        restServiceResponse.setBody(r);
                        restServiceResponse.setReqTime(System.currentTimeMillis());
                        sendDataResult(restServiceResponse);
                    } else {
                        sendResultNoDataFound(reqCode, r.getMessage());
                    }

                } else {
                    if (r.getData() != null) {
                        RestServiceResponse restServiceResponse = new RestServiceResponse<>();
                        restServiceResponse.setRequestCode(reqCode);
                        restServiceResponse.setBody(r);
                        restServiceResponse.setResponseCode(response.code());
                        restServiceResponse.setReqTime(System.currentTimeMillis());
                        sendDataResult(restServiceResponse);
                    } else {
                        sendResultNoDataFound(reqCode, r.getMessage());
                    }
                }
            } else {

                if (reqCode == 14) {
                    Toast.makeText(App.getContext(), r.getMessage(), Toast.LENGTH_LONG).show();
                }
                sendResultServerError(reqCode, response.code(), responseCodeMessage);
            }
        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
            sendResultSomethingWentWrong(reqCode);
        }
    }

    /**
     * Unlike the overloads above, both branches send a data result, whatever the code. Receivers
     * must check getResponseCode, and the body may be null when the code is not 2xx.
     */
    private <T> void checkResponseValidate(Response<T> response, int reqCode, String responseCodeMessage) {
        try {
            ServerResponse r = (ServerResponse) response.body();
            if (response.code() == HttpsURLConnection.HTTP_OK) {
                RestServiceResponse restServiceResponse = new RestServiceResponse<>();
                restServiceResponse.setRequestCode(reqCode);
                restServiceResponse.setResponseCodeMessage(responseCodeMessage);
                restServiceResponse.setResponseCode(response.code());
                restServiceResponse.setBody(r);
                restServiceResponse.setReqTime(System.currentTimeMillis());
                sendDataResult(restServiceResponse);
            } else {


                RestServiceResponse restServiceResponse = new RestServiceResponse<>();
                restServiceResponse.setRequestCode(reqCode);
                restServiceResponse.setResponseCode(response.code());
                restServiceResponse.setResponseCodeMessage(responseCodeMessage);
                restServiceResponse.setBody(r);
                restServiceResponse.setReqTime(System.currentTimeMillis());
                sendDataResult(restServiceResponse);
            }
        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
            sendResultSomethingWentWrong(reqCode);
        }
    }

    private MultipartBody.Part prepareFilePart(String partName, File file, Uri uri) {
        RequestBody requestFile;
        try {

            // If resolving the content type from the uri throws, the part is sent as image/png.
            requestFile = RequestBody.create(MediaType.parse(App.getContext().getContentResolver().getType(uri)), file);
        } catch (Exception e) {
            e.printStackTrace();
            requestFile = RequestBody.create(MediaType.parse("image/png"), file);
        }

        // Records the size in bytes of the most recently prepared file as a side effect.
        length = file.length();
        return MultipartBody.Part.createFormData(partName, file.getName(), requestFile);
    }

    static String getMimeType(File file) {
        String type = null;
        String filePath = file.toString();
        // The extension is lowercased because MimeTypeMap lookups are keyed in lower case. For
        // example, "photo.JPG" gives "jpg", which maps to "image/jpeg". A path with no known
        // extension falls back to image/png.
        String extension = MimeTypeMap.getFileExtensionFromUrl(filePath);
        if (extension != null) {
            MimeTypeMap mime = MimeTypeMap.getSingleton();
            type = mime.getMimeTypeFromExtension(extension.toLowerCase());
        }
        if (type == null) {
            type = "image/png"; // fall-back type
        }
        return type;
    }



    /**
     * Returns an empty string when there is no error body or reading it fails. string() consumes
     * the body, so it cannot be read again afterwards.
     */
    private String getErrorBody(Response response) {
        String message = "";
        try {
            if (response.errorBody() != null) {
                message = Utils.getApiError(response.errorBody().string()).getMessage();
                AppLog.e(TAG, "Error Code " + response.code() + " Error Message " + message);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return message;
    }

}

package com.vn.veldeto.data;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.vn.veldeto.entity.Absence;
import com.vn.veldeto.entity.Album;
import com.vn.veldeto.entity.AlbumItem;
import com.vn.veldeto.entity.Attendance;
import com.vn.veldeto.entity.Evaluate;
import com.vn.veldeto.utils.AES;
import com.vn.veldeto.utils.AppPreferences;
import com.vn.veldeto.utils.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Web Service for Application
 */
public class AppWS extends BaseWS {
    /**
     * The constant of Host.
     */
    private static final String HOST = "http://app-api.school-portal.example/api/";
    /**
     * The upload one image url.
     */
    public static final String ONE_UPLOAD_URL = HOST + "Upload/PostOne";
    /**
     * The upload album image url.
     */
    public static final String ALBUM_UPLOAD_URL = HOST + "Upload/PostAlbum";
    /**
     * The Pref.
     */
    private AppPreferences pref;
    /**
     * The Aes.
     */
    private AES aes;
    /**
     * The Gson.
     */
    private Gson gson;

    /**
     * Default constructor with a given Context.
     *
     * @param context The app's Context
     *
     * @see Context
     */
    public AppWS(Context context) {
        // Init Volley Request Queue
        getInstance().init(context);
        // Init Preferences
        pref = new AppPreferences(context);
        // Init AES
        aes = new AES();
        // Init Gson Parser
        gson = new Gson();
    }

    /**
     * Get.
     *
     * @param url           the url
     * @param listener      the Response Listener
     * @param errorListener the Error Listener
     *
     * @see Response.Listener
     * @see Response.ErrorListener
     */
    private void get(String url, Response.Listener<JSONObject> listener,
            Response.ErrorListener errorListener) {
        // Every GET from this class is queued under the same tag, "Poki".
        GetRequest request = new GetRequest(url, listener, errorListener);
        addToRequestQueue(request, "Poki");
    }

    /**
     * Post.
     *
     * @param url           the url
     * @param listener      the listener
     * @param errorListener the error listener
     */
    private void post(String url, Response.Listener<JSONObject> listener,
            Response.ErrorListener errorListener) {
        // The empty ContentValues means this POST carries no form fields. Callers put token and
        // data in the URL query themselves.
        PostRequest request = new PostRequest(url, new ContentValues(), listener, errorListener);
        addToRequestQueue(request, "Poki");
    }

    /**
     * Post.
     *
     * @param url           the url
     * @param body          the body
     * @param listener      the listener
     * @param errorListener the error listener
     */
    private void post(String url, String body, Response.Listener<JSONObject> listener,
            Response.ErrorListener errorListener) {
        // This overload posts the given string as the body. It is used where the token and data go
        // in the body instead of the URL.
        PostRequest request = new PostRequest(url, body, new ContentValues(), listener,
                errorListener);
        addToRequestQueue(request, "Poki");
    }

    /**
     * Login.
     * @param username  the user name
     * @param password  the password
     * @param listener  the Response Listener
     * @param errorListener The Error Listener
     *
     * @see Response.Listener
     * @see Response.ErrorListener
     */
    public void login(String username, String password, Response.Listener<JSONObject> listener,
            Response.ErrorListener errorListener) {
        // Credentials are sent as a two-element JSON array, e.g. ["alice","pw1"], which is then
        // encrypted. The server reads them by position, so the order must stay username first.
        String encData = aes.encrypt(gson.toJson(new String[]{username, password}));
        Uri.Builder builder = new Uri.Builder();
        // The whole base URL, scheme included, is set as the path. Uri.Builder.toString() then
        // yields it followed by "?data=...".
        builder.encodedPath(HOST + "request/login");
        // appendQueryParameter percent-encodes the value, so the cipher text survives characters
        // such as '+' or '='.
        builder.appendQueryParameter("data", encData);
        get(builder.toString(), listener, errorListener);
    }

    /**
     * Update Account.
     * @param name           the name
     * @param phone          the phone
     * @param avatar         the avatar
     * @param listener       the Response Listener
     * @param errorListener  the Error Listener
     *
     * @see Response.Listener
     * @see Response.ErrorListener
     */
    public void updateAccount(String name, String phone, String avatar,
            Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        JSONObject json = new JSONObject();
        try {
            json.put("name", name);
            // A null phone or avatar is sent as "". A null name is passed to put as is, which
            // drops the "name" key, because JSONObject.put removes a key whose value is null.
            json.put("phone", phone == null ? "" : phone);
            json.put("avatar", avatar == null ? "" : avatar);
        } catch (Exception ignore) {
        }
        // If a put above throws, the catch leaves json partly filled and it is still encrypted and
        // sent.
        String encData = aes.encrypt(json.toString());
        // The token is read at call time, so a token stored after this object is created is still
        // used.
        String token = pref.getAccessToken();
        Uri.Builder builder = new Uri.Builder();
        builder.encodedPath(HOST + "Request/UpdateInfo");
        builder.appendQueryParameter("token", token);
        builder.appendQueryParameter("data", encData);
        get(builder.toString(), listener, errorListener);
    }

    /**
     * Get the Guide List.
     * @param listener      the Response Listener
     * @param errorListener the Error Listener
     *
     * @see Response.Listener
     * @see Response.ErrorListener
     */
    public void getGuideList(Response.Listener<JSONObject> listener,
            Response.ErrorListener errorListener) {
        String token = pref.getAccessToken();
        Uri.Builder builder = new Uri.Builder();
        builder.encodedPath(HOST + "Request/QnAList");
        builder.appendQueryParameter("token", token);
        get(builder.toString(), listener, errorListener);
    }

    /**
     * Get the Lesson List.
     *
     * @param pageIndex     the page index
     * @param pageSize      the page size
     * @param listener      the Response Listener
     * @param errorListener the Error Listener
     *
     * @see Response.Listener
     * @see Response.ErrorListener
     */
    public void getLessonList(int pageIndex, int pageSize,
            Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // The page is sent as a two-element JSON array, index then size, e.g. [1,20]. The same
        // shape is used by every paging call that takes only pageIndex and pageSize.
        String encData = aes.encrypt(gson.toJson(new Integer[]{pageIndex, pageSize}));
        String token = pref.getAccessToken();
        Uri.Builder builder = new Uri.Builder();
        builder.encodedPath(HOST + "Kns/Paging");
        builder.appendQueryParameter("token", token);
        builder.appendQueryParameter("data", encData);
        get(builder.toString(), listener, errorListener);
    }

    /**
     * Get the Lesson Detail.
     *
     * @param id            the id
     * @param listener      the Response Listener
     * @param errorListener the Error Listener
     *
     * @see Response.Listener
     * @see Response.ErrorListener
     */
    public void getLessonDetail(long id, Response.Listener<JSONObject> listener,
            Response.ErrorListener errorListener) {
        // Single-id calls send the id as its decimal text before encryption, e.g. 42 becomes "42".
        String encData = aes.encrypt(String.valueOf(id));
        String token = pref.getAccessToken();
        Uri.Builder builder = new Uri.Builder();
        builder.encodedPath(HOST + "Kns/Detail");
        builder.appendQueryParameter("token", token);
        builder.appendQueryParameter("data", encData);
        get(builder.toString(), listener, errorListener);
    }

    /**
     * Get the Album List.
     *
     * @param pageIndex     the page index
     * @param pageSize      the page size
     * @param listener      the Response Listener
     * @param errorListener the Error Listener
     *
     * @see Response.Listener
     * @see Response.ErrorListener
     */
    public void getAlbumList(int pageIndex, int pageSize,
            Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        String encData = aes.encrypt(gson.toJson(new Integer[]{pageIndex, pageSize}));
        String token = pref.getAccessToken();
        Uri.Builder builder = new Uri.Builder();
        builder.encodedPath(HOST + "Album/Paging");
        builder.appendQueryParameter("token", token);
        builder.appendQueryParameter("data", encData);
        get(builder.toString(), listener, errorListener);
    }

    /**
     * Get the Notify List.
     *
     * @param pageIndex     the page index
     * @param pageSize      the page size
     * @param listener      the Response Listener
     * @param errorListener the Error Listener
     *
     * @see Response.Listener
     * @see Response.ErrorListener
     */
    public void getNotifyList(int pageIndex, int pageSize,
            Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        String encData = aes.encrypt(gson.toJson(new Integer[]{pageIndex, pageSize}));
        String token = pref.getAccessToken();
        Uri.Builder builder = new Uri.Builder();
        builder.encodedPath(HOST + "News/PagingNotif");
        builder.appendQueryParameter("token", token);
        builder.appendQueryParameter("data", encData);
        get(builder.toString(), listener, errorListener);
    }

    /**
     * Get the News List.
     *
     * @param pageIndex     the page index
     * @param pageSize      the page size
     * @param listener      the Response Listener
     * @param errorListener the Error Listener
     *
     * @see Response.Listener
     * @see Response.ErrorListener
     */
    public void getNewsList(int pageIndex, int pageSize,
            Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        String encData = aes.encrypt(gson.toJson(new Integer[]{pageIndex, pageSize}));
        String token = pref.getAccessToken();
        Uri.Builder builder = new Uri.Builder();
        builder.encodedPath(HOST + "News/Paging");
        builder.appendQueryParameter("token", token);
        builder.appendQueryParameter("data", encData);
        get(builder.toString(), listener, errorListener);
    }

    /**
     * Get the News Detail.
     *
     * @param id            the id
     * @param listener      the Response Listener
     * @param errorListener the Error Listener
     *
     * @see Response.Listener
     * @see Response.ErrorListener
     */
    public void getNewsDetail(long id, Response.Listener<JSONObject> listener,
            Response.ErrorListener errorListener) {
        String encData = aes.encrypt(String.valueOf(id));
        String token = pref.getAccessToken();
        Uri.Builder builder = new Uri.Builder();
        builder.encodedPath(HOST + "News/Detail");
        builder.appendQueryParameter("token", token);
        builder.appendQueryParameter("data", encData);
        get(builder.toString(), listener, errorListener);
    }

    /**
     * Delete News.
     *
     * @param id            the id
     * @param listener      the Response Listener
     * @param errorListener the Error Listener
     *
     * @see Response.Listener
     * @see Response.ErrorListener
     */
    public void deleteNews(long id, Response.Listener<JSONObject> listener,
            Response.ErrorListener errorListener) {
        String encData = aes.encrypt(String.valueOf(id));
        // Here the URL is built by concatenation, so encData and the token are placed into the
        // query exactly as returned, without percent-encoding. All the other "...?token=" + ... +
        // "&data=" builders in this class do the same.
        String url = HOST + "News/Remove?token=" + pref.getAccessToken() + "&data=" + encData;
        post(url, listener, errorListener);
    }

    /**
     * Create a new News.
     * @param isNotif      is Notify
     * @param name         the name
     * @param content      the content
     * @param imagePaths   the image paths
     * @param listener     the Response Listener
     * @param errorListener the Error Listener
     *
     * @see Response.Listener
     * @see Response.ErrorListener
     */
    public void createNews(boolean isNotif, String name, String content, ArrayList<String> imagePaths,
            Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        JSONObject json = new JSONObject();

        try {
            json.put("name", name);
            json.put("content", content);
            json.put("is_notif", isNotif);
            // Both image keys are written only for a non-empty list, so a null or empty list sends
            // neither "image_path" nor "json_media_list".
            if (imagePaths != null && imagePaths.size() > 0) {
                // The first path doubles as the cover image.
                json.put("image_path", imagePaths.get(0));
                // The paths are joined with commas and no trailing separator, e.g.
                // ["a.jpg","b.jpg"] becomes "a.jpg,b.jpg". A path that itself contains a comma
                // would be split apart on reading.
                StringBuilder b = new StringBuilder();
                for (int i = 0; i < imagePaths.size(); i++) {
                    b.append(imagePaths.get(i));
                    if (i != imagePaths.size() - 1) {
                        b.append(",");
                    }
                }
                json.put("json_media_list", b.toString());
            }
        } catch (Exception ignore) {
        }

        String encData = aes.encrypt(json.toString());
        String url = HOST + "News/Add?token=" + pref.getAccessToken() + "&data=" + encData;
        post(url, listener, errorListener);
    }

    /**
     * Edit the News
     * @param id             the id
     * @param name          the name
     * @param content       the content
     * @param imagePaths   the image paths
     * @param listener     the Response Listener
     * @param errorListener the Error Listener
     *
     * @see Response.Listener
     * @see Response.ErrorListener
     */
    public void editNews(long id, String name, String content, ArrayList<String> imagePaths,
            Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        JSONObject json = new JSONObject();

        try {
            // The id picks which stored entry is updated. "is_notif" is not sent on edit, only on
            // create.
            json.put("id", id);
            json.put("name", name);
            json.put("content", content);
            // Same image rule as createNews: both keys are omitted when the list is null or empty.
            if (imagePaths != null && imagePaths.size() > 0) {
                json.put("image_path", imagePaths.get(0));
                StringBuilder b = new StringBuilder();
                for (int i = 0; i < imagePaths.size(); i++) {
                    b.append(imagePaths.get(i));
                    if (i != imagePaths.size() - 1) {
                        b.append(",");
                    }
                }
                json.put("json_media_list", b.toString());
            }
        } catch (Exception ignore) {
        }

        String encData = aes.encrypt(json.toString());
        String url = HOST + "News/Update?token=" + pref.getAccessToken() + "&data=" + encData;
        post(url, listener, errorListener);
    }

    /**
     * Get the Contact List.
     *
     * @param listener     the Response Listener
     * @param errorListener the Error Listener
     *
     * @see Response.Listener
     * @see Response.ErrorListener
     */
    public void getContactList( Response.Listener<JSONObject> listener,
            Response.ErrorListener errorListener) {
        String token = pref.getAccessToken();
        Uri.Builder builder = new Uri.Builder();
        builder.encodedPath(HOST + "Contact/List");
        builder.appendQueryParameter("token", token);
        get(builder.toString(), listener, errorListener);
    }

    /**
     * Get the prefix name List.
     *
     * @param listener     the Response Listener
     * @param errorListener the Error Listener
     *
     * @see Response.Listener
     * @see Response.ErrorListener
     */
    public void getPrefixList( Response.Listener<JSONObject> listener,
            Response.ErrorListener errorListener) {
        String token = pref.getAccessToken();
        Uri.Builder builder = new Uri.Builder();
        builder.encodedPath(HOST + "Request/PrefixNameList");
        builder.appendQueryParameter("token", token);
        get(builder.toString(), listener, errorListener);
    }

    /**
     * Delete a Contact.
     *
     * @param id            the id
     * @param listener     the Response Listener
     * @param errorListener the Error Listener
     *
     * @see Response.Listener
     * @see Response.ErrorListener
     */
    public void deleteContact(long id, Response.Listener<JSONObject> listener,
            Response.ErrorListener errorListener) {
        String encData = aes.encrypt(String.valueOf(id));
        String url = HOST + "Contact/Remove?token=" + pref.getAccessToken() + "&data=" + encData;
        post(url, listener, errorListener);
    }

    /**
     * Create a Contact.
     * @param name          the name
     * @param prefixName   the prefix name
     * @param phone         the phone
     * @param mail          the mail
     * @param accountId    the account id, sent only when positive
     * @param listener     the Response Listener
     * @param errorListener the Error Listener
     *
     * @see Response.Listener
     * @see Response.ErrorListener
     */
    public void createContact(String name, String prefixName, String phone, String mail,
            long accountId, Response.Listener<JSONObject> listener,
            Response.ErrorListener errorListener) {

        JSONObject json = new JSONObject();
        try {
            json.put("name", name);
            json.put("phone", phone);
            json.put("prefix_name", prefixName);

            // "mail" is sent only when non-empty, so an empty address leaves the key out rather
            // than sending "".
            if (!Utils.isEmpty(mail)) {
                json.put("mail", mail);
            }
            // account_id is omitted for zero or negative values, so only a positive id links the
            // contact to an account.
            if (accountId > 0) {
                json.put("account_id", accountId);
            }
        } catch (Exception ignore) {
        }

        String encData = aes.encrypt(json.toString());

        String url = HOST + "Contact/Add?token=" + pref.getAccessToken() + "&data=" + encData;
        post(url, listener, errorListener);
    }

    /**
     * Edit a Contact.
     * @param  id           the id
     * @param name          the name
     * @param prefixName   the prefix name
     * @param phone         the phone
     * @param mail          the mail
     * @param accountId    the account id, sent only when positive
     * @param listener     the Response Listener
     * @param errorListener the Error Listener
     *
     * @see Response.Listener
     * @see Response.ErrorListener
     */
    public void editContact(long id, String name, String prefixName, String phone,
            String mail, long accountId,
            Response.Listener<JSONObject> listener,
            Response.ErrorListener errorListener) {

        JSONObject json = new JSONObject();
        try {
            json.put("id", id);
            json.put("name", name);
            json.put("phone", phone);
            json.put("prefix_name", prefixName);

            // Same omission rules as createContact, applied to the updated entry named by "id".
            if (!Utils.isEmpty(mail)) {
                json.put("mail", mail);
            }
            if (accountId > 0) {
                json.put("account_id", accountId);
            }
        } catch (Exception ignore) {
        }

        String encData = aes.encrypt(json.toString());

        String url = HOST + "Contact/Update?token=" + pref.getAccessToken() + "&data=" + encData;
        post(url, listener, errorListener);
    }

    /**
     * Get the Comment List.
     *
     * @param objId         the object id
     * @param objType       the object type
     * @param parentId    the parent id
     * @param cursorId       the cursor id
     * @param pageSize      the page size
     * @param listener      the Response Listener
     * @param errorListener the Error Listener
     *
     * @see Response.Listener
     * @see Response.ErrorListener
     */
    public void getCommentList(long objId, String objType, long parentId, long cursorId,
            int pageSize, Response.Listener<JSONObject> listener,
            Response.ErrorListener errorListener) {
        // The order here is objType, objId, pageSize, cursorId, which differs from the other
        // paging calls where the page comes before the size. A first page of 20 for object 12 is
        // ["news",12,20,0] when the type is "news" and the cursor is 0.
        ArrayList<Object> data = new ArrayList<>();
        data.add(objType);
        data.add(objId);
        data.add(pageSize);
        data.add(cursorId);
        // parentId is appended only when positive, so the array has four elements for top-level
        // comments and five for replies.
        if (parentId > 0) {
            data.add(parentId);
        }
        String encData = aes.encrypt(gson.toJson(data));
        String token = pref.getAccessToken();
        Uri.Builder builder = new Uri.Builder();
        builder.encodedPath(HOST + "Comment/Paging");
        builder.appendQueryParameter("token", token);
        builder.appendQueryParameter("data", encData);
        get(builder.toString(), listener, errorListener);
    }

    /**
     * Create a new Comment or Like.
     * @param objId          the object id
     * @param objType       the object type
     * @param parentId     the parent id
     * @param content       the content
     * @param isLike         is like
     * @param listener      the Response Listener
     * @param errorListener the Error Listener
     *
     * @see Response.Listener
     * @see Response.ErrorListener
     */
    public void createCommentOrLike(long objId, String objType, long parentId, String content,
            boolean isLike,
            Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        JSONObject json = new JSONObject();

        try {
            json.put("obj_type", objType);
            json.put("obj_id", objId);
            // Both content and is_liked are always sent; a null content drops the "content" key.
            json.put("content", content);
            json.put("is_liked", isLike);
            // Like getCommentList, parent_id is sent only for a positive parentId. Without it the
            // entry is top-level.
            if (parentId > 0) {
                json.put("parent_id", parentId);
            }
        } catch (Exception ignore) {
        }

        String encData = aes.encrypt(json.toString());
        String url = HOST + "Comment/Add?token=" + pref.getAccessToken() +
                "&data=" + encData;
        post(url, listener, errorListener);
    }

    /**
     * Delete a Comment.
     * @param commentId    the comment id
     * @param listener      the Response Listener
     * @param errorListener the Error Listener
     *
     * @see Response.Listener
     * @see Response.ErrorListener
     */
    public void deleteComment(long commentId, Response.Listener<JSONObject> listener,
            Response.ErrorListener errorListener) {
        // For a long, gson.toJson gives the same text as String.valueOf, e.g. 42 gives "42", so
        // this matches the bare-id form used elsewhere.
        String encData = aes.encrypt(gson.toJson(commentId));
        String url = HOST + "Comment/Remove?token=" + pref.getAccessToken() + "&data=" + encData;
        post(url, listener, errorListener);
    }

    /**
     * Get the Conversation List.
     * @param keyword        the key word
     * @param listener      the Response Listener
     * @param errorListener the Error Listener
     *
     * @see Response.Listener
     * @see Response.ErrorListener
     */
    public void getConversationList(String keyword, Response.Listener<JSONObject> listener,
            Response.ErrorListener errorListener) {
        String token = pref.getAccessToken();
        String encData = aes.encrypt(keyword);
        Uri.Builder builder = new Uri.Builder();
        builder.encodedPath(HOST + "Message/List");
        builder.appendQueryParameter("token", token);
        // The data parameter is added only when aes.encrypt returns a non-empty string. Otherwise
        // the request carries the token alone.
        if (!Utils.isEmpty(encData)) {
            builder.appendQueryParameter("data", encData);
        }
        get(builder.toString(), listener, errorListener);
    }

    /**
     * Get the Messages List by account id.
     * @param accountId     the account id
     * @param pageIndex     the page index
     * @param pageSize      the page size
     * @param listener      the Response Listener
     * @param errorListener the Error Listener
     *
     * @see Response.Listener
     * @see Response.ErrorListener
     */
    public void getMessageList(long accountId, int pageIndex, int pageSize,
            Response.Listener<JSONObject> listener,
                Response.ErrorListener errorListener) {
        // The account whose thread is read comes first, followed by the index and the size.
        ArrayList<Object> data = new ArrayList<>();
        data.add(accountId);
        data.add(pageIndex);
        data.add(pageSize);
        String encData = aes.encrypt(gson.toJson(data));
        String token = pref.getAccessToken();
        Uri.Builder builder = new Uri.Builder();
        builder.encodedPath(HOST + "Message/Paging");
        builder.appendQueryParameter("token", token);
        builder.appendQueryParameter("data", encData);
        get(builder.toString(), listener, errorListener);
    }

    /**
     * Create a New Message.
     *
     * @param receiverId    the receiver's id
     * @param messageText   the message text
     * @param listener      the Response Listener
     * @param errorListener the Error Listener
     *
     * @see Response.Listener
     * @see Response.ErrorListener
     */
    public void createMessage(long receiverId, String messageText, Response.Listener<JSONObject> listener,
            Response.ErrorListener errorListener) {
        JSONObject json = new JSONObject();
        try {
            json.put("account_dest", receiverId);
            json.put("message_text", messageText);
        } catch (Exception ignore) {
        }

        String encData = aes.encrypt(json.toString());
        String url = HOST + "Message/Add?token=" + pref.getAccessToken() + "&data=" + encData;
        post(url, listener, errorListener);
    }

    /**
     * Delete Message.
     *
     * @param id            the id
     * @param listener      the Response Listener
     * @param errorListener the Error Listener
     *
     * @see Response.Listener
     * @see Response.ErrorListener
     */
    public void deleteMessage(long id, Response.Listener<JSONObject> listener,
            Response.ErrorListener errorListener) {
        // Same bare-id form as deleteComment: 42 is sent as "42" before encryption.
        String encData = aes.encrypt(gson.toJson(id));
        String url = HOST + "Message/Remove?token=" + pref.getAccessToken() + "&data=" + encData;
        post(url, listener, errorListener);
    }

    /**
     * Get the Children List By Parent id.
     *
     * @param parentId      the parent id
     * @param listener      the Response Listener
     * @param errorListener the Error Listener
     *
     * @see Response.Listener
     * @see Response.ErrorListener
     */
    public void getChildrenList(long parentId, Response.Listener<JSONObject> listener,
            Response.ErrorListener errorListener) {
        String token = pref.getAccessToken();
        String encData = aes.encrypt(String.valueOf(parentId));
        Uri.Builder builder = new Uri.Builder();
        builder.encodedPath(HOST + "Student/FindByParent");
        builder.appendQueryParameter("token", token);
        builder.appendQueryParameter("data", encData);
        get(builder.toString(), listener, errorListener);
    }

    /**
     * Change Selected Children.
     *
     * @param childrenId    the children's id
     * @param listener      the Response Listener
     * @param errorListener the Error Listener
     *
     * @see Response.Listener
     * @see Response.ErrorListener
     */
    public void changeSelectedChildren(long childrenId, Response.Listener<JSONObject> listener,
            Response.ErrorListener errorListener) {
        String token = pref.getAccessToken();
        String encData = aes.encrypt(String.valueOf(childrenId));
        Uri.Builder builder = new Uri.Builder();
        builder.encodedPath(HOST + "Request/Change");
        builder.appendQueryParameter("token", token);
        builder.appendQueryParameter("data", encData);
        get(builder.toString(), listener, errorListener);
    }

    /**
     * Get the Petition List.
     *
     * @param month         the month
     * @param listener      the Response Listener
     * @param errorListener the Error Listener
     *
     * @see Response.Listener
     * @see Response.ErrorListener
     */
    public void getPetitionList(String month, Response.Listener<JSONObject> listener,
            Response.ErrorListener errorListener) {
        // The page is fixed at index 1 with size 100, so at most the first 100 entries are
        // requested. month is appended as a third element only when non-empty, giving [1,100]
        // without it.
        ArrayList<Object> data = new ArrayList<>();
        data.add(1);
        data.add(100);
        if (!Utils.isEmpty(month)) {
            data.add(month);
        }
        String encData = aes.encrypt(gson.toJson(data));
        String token = pref.getAccessToken();
        Uri.Builder builder = new Uri.Builder();
        builder.encodedPath(HOST + "Absence/Paging");
        builder.appendQueryParameter("token", token);
        builder.appendQueryParameter("data", encData);
        get(builder.toString(), listener, errorListener);
    }

    /**
     * Get the Absence List.
     *
     * @param pageIndex     the page index
     * @param pageSize      the page size
     * @param listener      the Response Listener
     * @param errorListener the Error Listener
     *
     * @see Response.Listener
     * @see Response.ErrorListener
     */
    public void getAbsenceList(int pageIndex, int pageSize, Response.Listener<JSONObject> listener,
            Response.ErrorListener errorListener) {
        String encData  = aes.encrypt(gson.toJson(new Integer[]{pageIndex, pageSize}));
        String token    = pref.getAccessToken();
        Uri.Builder builder = new Uri.Builder();
        // This endpoint is also used by getPetitionList, which sends a fixed page and an optional
        // month. Here the page comes from the caller, e.g. [2,20].
        builder.encodedPath(HOST + "Absence/Paging");
        builder.appendQueryParameter("token", token);
        builder.appendQueryParameter("data", encData);
        get(builder.toString(), listener, errorListener);
    }

    /**
     * Get the Absence Detail.
     *
     * @param id            the id
     * @param listener      the Response Listener
     * @param errorListener the Error Listener
     *
     * @see Response.Listener
     * @see Response.ErrorListener
     */
    public void getAbsenceDetail(long id, Response.Listener<JSONObject> listener,
            Response.ErrorListener errorListener) {
        String encData  = aes.encrypt(String.valueOf(id));
        String token    = pref.getAccessToken();
        Uri.Builder builder = new Uri.Builder();
        builder.encodedPath(HOST + "Absence/Detail");
        builder.appendQueryParameter("token", token);
        builder.appendQueryParameter("data", encData);
        get(builder.toString(), listener, errorListener);
    }

    /**
     * Get the Study Time List.
     *
     * @param listener      the Response Listener
     * @param errorListener the Error Listener
     *
     * @see Response.Listener
     * @see Response.ErrorListener
     */
    public void getStudyTimeList(Response.Listener<JSONObject> listener,
            Response.ErrorListener errorListener) {
        String token    = pref.getAccessToken();
        Uri.Builder builder = new Uri.Builder();
        builder.encodedPath(HOST + "Request/StudyTimeList");
        builder.appendQueryParameter("token", token);
        get(builder.toString(), listener, errorListener);
    }

    /**
     * Create a new Petition.
     * @param a             Absence
     * @param listener      the Response Listener
     * @param errorListener the Error Listener
     *
     * @see Absence
     * @see Response.Listener
     * @see Response.ErrorListener
     */
    public void createPetition(Absence a, Response.Listener<JSONObject> listener,
            Response.ErrorListener errorListener) {
        JSONObject json = new JSONObject();
        try {
            json.put("description", a.getDescription());
            json.put("date_from", a.getDateFrom());
            json.put("date_to", a.getDateTo());
            json.put("study_time_from", a.getStudyTimeFrom());
            json.put("study_time_to", a.getStudyTimeTo());
        } catch (Exception ignore) {
        }

        String encData = aes.encrypt(json.toString());

        String url = HOST + "Absence/Add?token=" + pref.getAccessToken() + "&data=" + encData;
        post(url, listener, errorListener);
    }

    /**
     * Edit a Petition.
     * @param a             Absence
     * @param listener      the Response Listener
     * @param errorListener the Error Listener
     *
     * @see Absence
     * @see Response.Listener
     * @see Response.ErrorListener
     */
    public void editPetition(Absence a, Response.Listener<JSONObject> listener,
            Response.ErrorListener errorListener) {
        JSONObject json = new JSONObject();
        try {
            // The id chooses the entry to update; the other fields mirror createPetition.
            json.put("id", a.getId());
            json.put("description", a.getDescription());
            json.put("date_from", a.getDateFrom());
            json.put("date_to", a.getDateTo());
            json.put("study_time_from", a.getStudyTimeFrom());
            json.put("study_time_to", a.getStudyTimeTo());
            // Edit always sends this fixed "name", while createPetition sends no name at all.
            json.put("name", "Don xin nghi");
        } catch (Exception ignore) {
        }

        String encData = aes.encrypt(json.toString());

        String url = HOST + "Absence/Update?token=" + pref.getAccessToken() + "&data=" + encData;
        post(url, listener, errorListener);
    }

    /**
     * Get the Received Account Notify List.
     *
     * @param pageIndex     the page index
     * @param pageSize      the page size
     * @param listener      the Response Listener
     * @param errorListener the Error Listener
     *
     * @see Response.Listener
     * @see Response.ErrorListener
     */
    public void getReceivedAccountNotifyList(int pageIndex, int pageSize,
            Response.Listener<JSONObject> listener,
            Response.ErrorListener errorListener) {
        String encData = aes.encrypt(gson.toJson(new Integer[]{pageIndex, pageSize}));
        String token = pref.getAccessToken();
        Uri.Builder builder = new Uri.Builder();
        builder.encodedPath(HOST + "Account/NotifPagingReceived");
        builder.appendQueryParameter("token", token);
        builder.appendQueryParameter("data", encData);
        get(builder.toString(), listener, errorListener);
    }

    /**
     * Get the Sent Account Notify List.
     *
     * @param pageIndex     the page index
     * @param pageSize      the page size
     * @param listener      the Response Listener
     * @param errorListener the Error Listener
     *
     * @see Response.Listener
     * @see Response.ErrorListener
     */
    public void getSentAccountNotifyList(int pageIndex, int pageSize,
            Response.Listener<JSONObject> listener,
            Response.ErrorListener errorListener) {
        String encData = aes.encrypt(gson.toJson(new Integer[]{pageIndex, pageSize}));
        String token = pref.getAccessToken();
        Uri.Builder builder = new Uri.Builder();
        builder.encodedPath(HOST + "Account/NotifPagingSent");
        builder.appendQueryParameter("token", token);
        builder.appendQueryParameter("data", encData);
        get(builder.toString(), listener, errorListener);
    }

    /**
     * Get the Account Notify Detail.
     *
     * @param accountNotifyId the account notify id
     * @param listener      the Response Listener
     * @param errorListener the Error Listener
     *
     * @see Response.Listener
     * @see Response.ErrorListener
     */
    public void getAccountNotifyDetail(long accountNotifyId,
            Response.Listener<JSONObject> listener,
            Response.ErrorListener errorListener) {
        String encData = aes.encrypt(String.valueOf(accountNotifyId));
        String token = pref.getAccessToken();
        Uri.Builder builder = new Uri.Builder();
        builder.encodedPath(HOST + "Account/NotifDetail");
        builder.appendQueryParameter("token", token);
        builder.appendQueryParameter("data", encData);
        get(builder.toString(), listener, errorListener);
    }

    /**
     * Delete the Account Notify.
     *
     * @param accountNotifyId   the account notify id
     * @param listener          the Response Listener
     * @param errorListener     the Error Listener
     *
     * @see Response.Listener
     * @see Response.ErrorListener
     */
    public void deleteAccountNotify(long accountNotifyId,
            Response.Listener<JSONObject> listener,
            Response.ErrorListener errorListener) {
        String encData = aes.encrypt(String.valueOf(accountNotifyId));
        String url = HOST + "Account/NotifRemove?token=" + pref.getAccessToken() +
                "&data=" + encData;
        post(url, listener, errorListener);
    }

    /**
     * Get the Service List.
     *
     * @param listener          the Response Listener
     * @param errorListener     the Error Listener
     *
     * @see Response.Listener
     * @see Response.ErrorListener
     */
    public void getServiceList(Response.Listener<JSONObject> listener,
            Response.ErrorListener errorListener) {
        String token    = pref.getAccessToken();
        Uri.Builder builder = new Uri.Builder();
        builder.encodedPath(HOST + "Service/List");
        builder.appendQueryParameter("token", token);
        get(builder.toString(), listener, errorListener);
    }

    /**
     * Get the Service Item List.
     *
     * @param serviceId     the service id
     * @param month         the month
     * @param listener      the Response Listener
     * @param errorListener the Error Listener
     *
     * @see Response.Listener
     * @see Response.ErrorListener
     */
    public void getServiceItemList(long serviceId, String month,
            Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // The order is serviceId then month; a null month is serialized as null in the array.
        ArrayList<Object> data = new ArrayList<>();
        data.add(serviceId);
        data.add(month);
        String encData = aes.encrypt(gson.toJson(data));
        String token    = pref.getAccessToken();
        Uri.Builder builder = new Uri.Builder();
        builder.encodedPath(HOST + "Service/ListItem");
        builder.appendQueryParameter("token", token);
        builder.appendQueryParameter("data", encData);
        get(builder.toString(), listener, errorListener);
    }

    /**
     * Register for a Service Item.
     * @param serviceItemId     the service item id
     * @param listener          the Response Listener
     * @param errorListener     the Error Listener
     *
     * @see Response.Listener
     * @see Response.ErrorListener
     */
    public void registerServiceItem(long serviceItemId,
            Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        JSONObject json = new JSONObject();
        try {
            // Registration sends a JSON object {"service_item_id":n}, while unRegisterServiceItem
            // sends the bare id text.
            json.put("service_item_id", serviceItemId);
        } catch (Exception ignore) {
        }

        String encData = aes.encrypt(json.toString());

        String url = HOST + "Service/AddReg?token=" + pref.getAccessToken() + "&data=" + encData;
        post(url, listener, errorListener);
    }

    /**
     * Unregister from a Service Item.
     * @param serviceItemId     the service item id
     * @param listener          the Response Listener
     * @param errorListener     the Error Listener
     *
     * @see Response.Listener
     * @see Response.ErrorListener
     */
    public void unRegisterServiceItem(long serviceItemId,
            Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Unregistering sends the id as plain text, e.g. 8 becomes "8".
        String encData  = aes.encrypt(String.valueOf(serviceItemId));
        String url = HOST + "Service/RemoveReg?token=" + pref.getAccessToken() + "&data=" + encData;
        post(url, listener, errorListener);
    }

    /**
     * Get Registered Services List.
     *
     * @param classId       the class id
     * @param serviceId     the service id
     * @param month         the month
     * @param listener      the Response Listener
     * @param errorListener the Error Listener
     *
     * @see Response.Listener
     * @see Response.ErrorListener
     */
    public void getRegServiceItemList(long classId, long serviceId, String month,
            Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // The array order is serviceId, classId, month, while the method takes classId before
        // serviceId. Swapping them here would send the ids in each other's place.
        ArrayList<Object> data = new ArrayList<>();
        data.add(serviceId);
        data.add(classId);
        data.add(month);
        String encData = aes.encrypt(gson.toJson(data));
        String token    = pref.getAccessToken();
        Uri.Builder builder = new Uri.Builder();
        builder.encodedPath(HOST + "Service/ListRegItem");
        builder.appendQueryParameter("token", token);
        builder.appendQueryParameter("data", encData);
        get(builder.toString(), listener, errorListener);
    }

    /**
     * Create an Account Notify.
     * @param name          the name
     * @param content       the content
     * @param receiverIds  the receiver ids
     * @param listener      the Response Listener
     * @param errorListener the Error Listener
     *
     * @see Response.Listener
     * @see Response.ErrorListener
     */
    public void createAccountNotify(String name, String content, ArrayList<Long> receiverIds,
            Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        JSONObject json = new JSONObject();
        try {
            json.put("name", name);
            json.put("content", content);

            JSONArray array = new JSONArray();
            // A null receiverIds list, or a null element in it, throws inside this try. The catch
            // then swallows it, so "name" and "content" are still sent but the "receivers" key is
            // missing. A list of 4 and 9 gives "receivers":[4,9].
            for (Long id : receiverIds) {
                array.put(id.longValue());
            }
            json.put("receivers", array);
        } catch (Exception ignore) {
        }

        String encData = aes.encrypt(json.toString());
        String url = HOST + "Account/NotifAdd?token=" + pref.getAccessToken() + "&data=" + encData;
        post(url, listener, errorListener);
    }

    /**
     * Get Parent List by Class id.
     *
     * @param classId       the class id
     * @param listener      the Response Listener
     * @param errorListener the Error Listener
     *
     * @see Response.Listener
     * @see Response.ErrorListener
     */
    public void getParentByClassList(long classId, Response.Listener<JSONObject> listener,
            Response.ErrorListener errorListener) {
        // The second element is always an empty string, e.g. class 7 gives [7,""].
        ArrayList<Object> data = new ArrayList<>();
        data.add(classId);
        data.add("");
        String encData = aes.encrypt(gson.toJson(data));
        String token = pref.getAccessToken();
        Uri.Builder builder = new Uri.Builder();
        builder.encodedPath(HOST + "Parent/FindByClass");
        builder.appendQueryParameter("token", token);
        builder.appendQueryParameter("data", encData);
        get(builder.toString(), listener, errorListener);
    }

    /**
     * Get the Teacher List By Class id.
     *
     * @param classId       the class id
     * @param listener      the Response Listener
     * @param errorListener the Error Listener
     *
     * @see Response.Listener
     * @see Response.ErrorListener
     */
    public void getTeacherByClassList(long classId, Response.Listener<JSONObject> listener,
            Response.ErrorListener errorListener) {
        // Same [classId,""] shape as getParentByClassList.
        ArrayList<Object> data = new ArrayList<>();
        data.add(classId);
        data.add("");
        String encData = aes.encrypt(gson.toJson(data));
        String token = pref.getAccessToken();
        Uri.Builder builder = new Uri.Builder();
        builder.encodedPath(HOST + "Teacher/FindByClass");
        builder.appendQueryParameter("token", token);
        builder.appendQueryParameter("data", encData);
        get(builder.toString(), listener, errorListener);
    }

    /**
     * Switch Status the Absence.
     *
     * @param id            the id
     * @param listener      the Response Listener
     * @param errorListener the Error Listener
     *
     * @see Response.Listener
     * @see Response.ErrorListener
     */
    public void switchStatusAbsence(long id, Response.Listener<JSONObject> listener,
            Response.ErrorListener errorListener) {
        String encData = aes.encrypt(String.valueOf(id));
        String url = HOST + "Absence/SwitchStatus?token=" + pref.getAccessToken() +
                "&data=" + encData;
        post(url, listener, errorListener);
    }

    /**
     * Get the Attendance List.
     *
     * @param data          the filter
     * @param listener      the Response Listener
     * @param errorListener the Error Listener
     *
     * @see Response.Listener
     * @see Response.ErrorListener
     */
    public void getAttendanceList(String data, Response.Listener<JSONObject> listener,
            Response.ErrorListener errorListener) {
        // The filter string is encrypted exactly as the caller formats it; nothing here builds or
        // checks it.
        String encData = aes.encrypt(data);
        String token = pref.getAccessToken();
        Uri.Builder builder = new Uri.Builder();
        builder.encodedPath(HOST + "Attendance/List");
        builder.appendQueryParameter("token", token);
        builder.appendQueryParameter("data", encData);
        get(builder.toString(), listener, errorListener);
    }

    /**
     * Add Attendance List.
     *
     * @param attendances   the attendance list
     * @param listener      the Response Listener
     * @param errorListener the Error Listener
     *
     * @see Response.Listener
     * @see Response.ErrorListener
     */
    public void addAttendances(ArrayList<Attendance> attendances,
            Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        String token = pref.getAccessToken();
        // Unlike the other writes, this one sends token and data in the request body, not in the
        // URL. The body is {"token":...,"data":...}.
        JSONArray array = new JSONArray();
        JSONObject object = new JSONObject();
        try {
            for (Attendance d : attendances) {
                JSONObject json = new JSONObject();
                json.put("school_id", d.getSchoolId());
                json.put("class_id", d.getClassId());
                json.put("student_id", d.getStudentId());
                json.put("creator", d.getCreator());
                json.put("status", d.isStatus());
                json.put("description", d.getDescription());
                json.put("timeline", d.getTimeline());
                array.put(json);
            }
            // The whole array is encrypted once, after every row is built. An empty list is
            // encrypted as "[]".
            String encData = aes.encrypt(array.toString());
            object.put("token", token);
            object.put("data", encData);
        } catch (Exception ignore) {
        }
        // No query string is added; the token travels only inside the body built above.
        String url = HOST + "Attendance/Add";
        post(url, object.toString(), listener, errorListener);
    }

    /**
     * Update Attendance List.
     *
     * @param attendances   the attendance list
     * @param listener      the Response Listener
     * @param errorListener the Error Listener
     *
     * @see Response.Listener
     * @see Response.ErrorListener
     */
    public void updateAttendances(ArrayList<Attendance> attendances,
            Response.Listener<JSONObject> listener,
            Response.ErrorListener errorListener) {
        String token = pref.getAccessToken();
        JSONArray array = new JSONArray();
        JSONObject object = new JSONObject();
        try {
            for (Attendance d : attendances) {
                JSONObject json = new JSONObject();
                json.put("id", d.getId());
                json.put("school_id", d.getSchoolId());
                json.put("class_id", d.getClassId());
                json.put("student_id", d.getStudentId());
                json.put("creator", d.getCreator());
                json.put("status", d.isStatus());
                json.put("description", d.getDescription());
                json.put("timeline", d.getTimeline());
                array.put(json);
            }
            // Same body shape as addAttendances. Each row also carries "id" so the server can
            // match it.
            String encData = aes.encrypt(array.toString());
            object.put("token", token);
            object.put("data", encData);
        } catch (Exception ignore) {
        }
        // As with Attendance/Add, the token is carried only in the body.
        String url = HOST + "Attendance/Update";
        post(url, object.toString(), listener, errorListener);
    }

    /**
     * Get Timetable List.
     * @param data          the filter
     * @param classId       the class id
     * @param listener      the Response Listener
     * @param errorListener the Error Listener
     *
     * @see Response.Listener
     * @see Response.ErrorListener
     */
    public void getTimetableList(String data, long classId,
            Response.Listener<JSONObject> listener,
            Response.ErrorListener errorListener) {
        // The order is the caller's filter string first, then the class id.
        ArrayList<Object> d = new ArrayList<>();
        d.add(data);
        d.add(classId);
        String encData = aes.encrypt(gson.toJson(d));
        String token = pref.getAccessToken();
        Uri.Builder builder = new Uri.Builder();
        builder.encodedPath(HOST + "Timetable/List");
        builder.appendQueryParameter("token", token);
        builder.appendQueryParameter("data", encData);
        get(builder.toString(), listener, errorListener);
    }

    /**
     * Get a Children's profile.
     * @param id            the id
     * @param listener      the Response Listener
     * @param errorListener the Error Listener
     *
     * @see Response.Listener
     * @see Response.ErrorListener
     */
    public void getChildrenById(long id, Response.Listener<JSONObject> listener,
            Response.ErrorListener errorListener) {
        String encData = aes.encrypt(String.valueOf(id));
        String token = pref.getAccessToken();
        Uri.Builder builder = new Uri.Builder();
        builder.encodedPath(HOST + "Student/Detail");
        builder.appendQueryParameter("token", token);
        builder.appendQueryParameter("data", encData);
        get(builder.toString(), listener, errorListener);
    }

    /**
     * Change the Account password.
     * @param oldPassword   the old password
     * @param newPassword   the new password
     * @param listener      the Response Listener
     * @param errorListener the Error Listener
     *
     * @see Response.Listener
     * @see Response.ErrorListener
     */
    public void changePassword(String oldPassword, String newPassword,
            Response.Listener<JSONObject> listener,
            Response.ErrorListener errorListener) {
        // The old password comes first and the new one second, e.g. ["old1","new2"].
        String encData = aes.encrypt(gson.toJson(new String[]{oldPassword, newPassword}));
        String token = pref.getAccessToken();
        Uri.Builder builder = new Uri.Builder();
        builder.encodedPath(HOST + "Request/ChangePassword");
        builder.appendQueryParameter("token", token);
        builder.appendQueryParameter("data", encData);
        get(builder.toString(), listener, errorListener);
    }

    /**
     * Get the Period Of Student List.
     * @param studentId    the student's id
     * @param evaluateType the evaluate type
     * @param pageIndex     the page index
     * @param pageSize      the page size
     * @param listener      the Response Listener
     * @param errorListener the Error Listener
     *
     * @see Response.Listener
     * @see Response.ErrorListener
     */
    public void getPeriodOfStudentList(long studentId, int evaluateType, int pageIndex, int pageSize,
            Response.Listener<JSONObject> listener,
            Response.ErrorListener errorListener) {
        // Four positional values are sent: student, evaluate type, page index, page size.
        ArrayList<Object> data = new ArrayList<>();
        data.add(studentId);
        data.add(evaluateType);
        data.add(pageIndex);
        data.add(pageSize);
        String encData = aes.encrypt(gson.toJson(data));
        String token = pref.getAccessToken();
        Uri.Builder builder = new Uri.Builder();
        builder.encodedPath(HOST + "Estimate/ListByPeriodOfStudent");
        builder.appendQueryParameter("token", token);
        builder.appendQueryParameter("data", encData);
        get(builder.toString(), listener, errorListener);
    }

    /**
     * Get the Period Evaluate List.
     * @param date          the date
     * @param evaluateType  the evaluate type
     * @param listener      the Response Listener
     * @param errorListener the Error Listener
     *
     * @see Response.Listener
     * @see Response.ErrorListener
     */
    public void getPeriodEvaluateList(String date, int evaluateType,
            Response.Listener<JSONObject> listener,
            Response.ErrorListener errorListener) {
        // The class id comes from the stored account, not from a parameter. pref.getAccount() and
        // its getClasses() must both be non-null, since this runs outside any try.
        long classId = pref.getAccount().getClasses().getId();
        ArrayList<Object> data = new ArrayList<>();
        data.add(classId);
        data.add(evaluateType);
        data.add(date);
        String encData = aes.encrypt(gson.toJson(data));
        String token = pref.getAccessToken();
        Uri.Builder builder = new Uri.Builder();
        builder.encodedPath(HOST + "Estimate/ListByPeriod");
        builder.appendQueryParameter("token", token);
        builder.appendQueryParameter("data", encData);
        get(builder.toString(), listener, errorListener);
    }

    /**
     * Get Children List by current Class id.
     * @param listener      the Response Listener
     * @param errorListener the Error Listener
     *
     * @see Response.Listener
     * @see Response.ErrorListener
     */
    public void getChildrenByClassList(Response.Listener<JSONObject> listener,
            Response.ErrorListener errorListener) {
        // Same precondition as getPeriodEvaluateList: the stored account must have a class. The
        // request then asks for [classId,""].
        long classId = pref.getAccount().getClasses().getId();
        ArrayList<Object> data = new ArrayList<>();
        data.add(classId);
        data.add("");
        String encData = aes.encrypt(gson.toJson(data));
        String token = pref.getAccessToken();
        Uri.Builder builder = new Uri.Builder();
        builder.encodedPath(HOST + "Student/FindByClass");
        builder.appendQueryParameter("token", token);
        builder.appendQueryParameter("data", encData);
        get(builder.toString(), listener, errorListener);
    }

    /**
     * Add Period Evaluate.
     * @param evaluateList  the evaluate list
     * @param listener      the Response Listener
     * @param errorListener the Error Listener
     *
     * @see Response.Listener
     * @see Response.ErrorListener
     */
    public void addPeriodEvaluate(ArrayList<Evaluate> evaluateList,
            Response.Listener<JSONObject> listener,
            Response.ErrorListener errorListener) {
        String token = pref.getAccessToken();
        JSONArray array = new JSONArray();
        // The starting value is what gets sent when evaluateList is empty or the first row fails.
        String encData = "";
        try {
            for (Evaluate d : evaluateList) {
                JSONObject j = new JSONObject();
                j.put("student_id", d.getChildrenId());
                j.put("name", d.getName());
                j.put("ythuc_point", d.getyThucPoint());
                j.put("tiepthu_point", d.getTiepThuPoint());
                j.put("doanket_point", d.getDoanketPoint());
                j.put("tinhtinh_point", d.getTinhthanPoint());
                j.put("description", d.getDescription());
                j.put("estimate_type", d.getEvaluateType());
                j.put("timeline_from", d.getTimelineFrom());
                j.put("timeline_to", d.getTimelineTo());
                array.put(j);
                // encData is re-encrypted after every element, so only the last pass, covering the
                // whole array, is kept. With an empty list the loop never runs, so encData stays
                // "" and the URL ends in "&data=". A failure part way keeps the cipher text of the
                // rows added before it.
                encData = aes.encrypt(array.toString());
            }
        } catch (Exception ignore) {
        }
        String url = HOST + "Estimate/AddByPeriod?token=" + token + "&data=" + encData;
        post(url, listener, errorListener);
    }

    /**
     * Update Period Evaluate.
     * @param evaluateList  the evaluate list
     * @param listener      the Response Listener
     * @param errorListener the Error Listener
     *
     * @see Response.Listener
     * @see Response.ErrorListener
     */
    public void updatePeriodEvaluate(ArrayList<Evaluate> evaluateList,
            Response.Listener<JSONObject> listener,
            Response.ErrorListener errorListener) {
        String token = pref.getAccessToken();
        JSONArray array = new JSONArray();
        String encData = "";
        try {
            for (Evaluate d : evaluateList) {
                JSONObject j = new JSONObject();
                j.put("id", d.getId());
                j.put("student_id", d.getChildrenId());
                j.put("name", d.getName());
                j.put("ythuc_point", d.getyThucPoint());
                j.put("tiepthu_point", d.getTiepThuPoint());
                j.put("doanket_point", d.getDoanketPoint());
                j.put("tinhtinh_point", d.getTinhthanPoint());
                j.put("description", d.getDescription());
                j.put("estimate_type", d.getEvaluateType());
                j.put("timeline_from", d.getTimelineFrom());
                j.put("timeline_to", d.getTimelineTo());
                // Rows go in list order, and each carries its "id" so the matching stored row can
                // be found.
                array.put(j);
                // Same rule as in addPeriodEvaluate: encData ends up holding the full array once
                // the loop completes, or "" for an empty list.
                encData = aes.encrypt(array.toString());
            }
        } catch (Exception ignore) {
        }
        String url = HOST + "Estimate/UpdateByPeriod?token=" + token + "&data=" + encData;
        post(url, listener, errorListener);
    }

    /**
     * Get the Album Detail.
     *
     * @param albumId       the album id
     * @param listener      the Response Listener
     * @param errorListener the Error Listener
     *
     * @see Response.Listener
     * @see Response.ErrorListener
     */
    public void getAlbumDetail(long albumId,
            Response.Listener<JSONObject> listener,
            Response.ErrorListener errorListener) {
        String encData = aes.encrypt(String.valueOf(albumId));
        String token = pref.getAccessToken();
        Uri.Builder builder = new Uri.Builder();
        builder.encodedPath(HOST + "Album/Detail");
        builder.appendQueryParameter("token", token);
        builder.appendQueryParameter("data", encData);
        get(builder.toString(), listener, errorListener);
    }

    /**
     * Delete a Album.
     *
     * @param albumId       the album id
     * @param listener      the Response Listener
     * @param errorListener the Error Listener
     *
     * @see Response.Listener
     * @see Response.ErrorListener
     */
    public void deleteAlbum(long albumId, Response.Listener<JSONObject> listener,
            Response.ErrorListener errorListener) {
        String encData = aes.encrypt(String.valueOf(albumId));
        String url = HOST + "Album/Remove?token=" + pref.getAccessToken() + "&data=" + encData;
        post(url, listener, errorListener);
    }

    /**
     * Create a new Album.
     *
     * @param album         the album
     * @param listener      the Response Listener
     * @param errorListener the Error Listener
     *
     * @see Album
     * @see Response.Listener
     * @see Response.ErrorListener
     */
    public void createNewAlbum(Album album, Response.Listener<JSONObject> listener,
            Response.ErrorListener errorListener) {
        JSONObject json = new JSONObject();

        try {
            json.put("name", album.getName());
            // The album's content is sent under "description" and left out when empty, as is
            // "image_path".
            if (!Utils.isEmpty(album.getContent())) {
                json.put("description", album.getContent());
            }
            if (!Utils.isEmpty(album.getImagePath())) {
                json.put("image_path", album.getImagePath());
            }
        } catch (Exception ignore) {
        }

        String encData = aes.encrypt(json.toString());
        String url = HOST + "Album/Add?token=" + pref.getAccessToken() + "&data=" + encData;
        post(url, listener, errorListener);
    }

    /**
     * Edit an Album.
     *
     * @param album         the album
     * @param listener      the Response Listener
     * @param errorListener the Error Listener
     *
     * @see Album
     * @see Response.Listener
     * @see Response.ErrorListener
     */
    public void editAlbum(Album album, Response.Listener<JSONObject> listener,
            Response.ErrorListener errorListener) {
        JSONObject json = new JSONObject();

        try {
            json.put("id", album.getId());
            json.put("name", album.getName());
            // Same optional keys as createNewAlbum, plus "id" to select the album to update.
            if (!Utils.isEmpty(album.getContent())) {
                json.put("description", album.getContent());
            }
            if (!Utils.isEmpty(album.getImagePath())) {
                json.put("image_path", album.getImagePath());
            }
        } catch (Exception ignore) {
        }

        String encData = aes.encrypt(json.toString());
        String url = HOST + "Album/Update?token=" + pref.getAccessToken() + "&data=" + encData;
        post(url, listener, errorListener);
    }

    /**
     * Delete Album's Items.
     *
     * @param items         the album item list
     * @param listener      the Response Listener
     * @param errorListener the Error Listener
     *
     * @see AlbumItem
     * @see Response.Listener
     * @see Response.ErrorListener
     */
    public void deleteAlbumItems(ArrayList<AlbumItem> items, Response.Listener<JSONObject> listener,
            Response.ErrorListener errorListener) {
        // Only the item ids are sent, in list order, e.g. [3,5]. A null list or a null item is
        // caught below, and whatever ids were added before that are still sent.
        JSONArray array = new JSONArray();
        try {
            for (AlbumItem i : items) {
                array.put(i.getId());
            }
        } catch (Exception ignore) {
        }
        String encData = aes.encrypt(array.toString());
        String url = HOST + "Album/RemoveItem?token=" + pref.getAccessToken() + "&data=" + encData;
        post(url, listener, errorListener);
    }

    /**
     * Get the System Notify List.
     * @param keyword       the keyword
     * @param pageIndex     the page index
     * @param pageSize      the page size
     * @param listener      the Response Listener
     * @param errorListener the Error Listener
     *
     * @see Response.Listener
     * @see Response.ErrorListener
     */
    public void getSystemNotifyList(String keyword, int pageIndex, int pageSize,
            Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {

        // keyword is appended as a third element only when non-empty, e.g. [1,20] without it.
        ArrayList<Object> data = new ArrayList<>();
        data.add(pageIndex);
        data.add(pageSize);
        if (!Utils.isEmpty(keyword)) {
            data.add(keyword);
        }
        String encData = aes.encrypt(gson.toJson(data));
        String token = pref.getAccessToken();
        Uri.Builder builder = new Uri.Builder();
        builder.encodedPath(HOST + "Notif/Paging");
        builder.appendQueryParameter("token", token);
        builder.appendQueryParameter("data", encData);
        get(builder.toString(), listener, errorListener);
    }

    /**
     * Delete a System Notify.
     *
     * @param id            the id
     * @param listener      the Response Listener
     * @param errorListener the Error Listener
     *
     * @see Response.Listener
     * @see Response.ErrorListener
     */
    public void deleteSystemNotify(long id, Response.Listener<JSONObject> listener,
            Response.ErrorListener errorListener) {
        String encData = aes.encrypt(String.valueOf(id));
        String url = HOST + "Notif/Remove?token=" + pref.getAccessToken() + "&data=" + encData;
        post(url, listener, errorListener);
    }

    /**
     * Delete All System Notify.
     *
     * @param listener      the Response Listener
     * @param errorListener the Error Listener
     *
     * @see Response.Listener
     * @see Response.ErrorListener
     */
    public void deleteAllSystemNotify(Response.Listener<JSONObject> listener,
            Response.ErrorListener errorListener) {
        // Only the token is sent; no data parameter is needed to clear every entry.
        String url = HOST + "Notif/RemoveAll?token=" + pref.getAccessToken();
        post(url, listener, errorListener);
    }

    /**
     * Sync Contacts.
     *
     * @param listener      the Response Listener
     * @param errorListener the Error Listener
     *
     * @see Response.Listener
     * @see Response.ErrorListener
     */
    public void syncContact(Response.Listener<JSONObject> listener,
            Response.ErrorListener errorListener) {
        // Only the token is sent; the server side decides what to sync.
        String url = HOST + "Contact/Sync?token=" + pref.getAccessToken();
        post(url, listener, errorListener);
    }

    /**
     * Off Notifications; does nothing when no device token is stored.
     *
     * @param listener      the Response Listener
     * @param errorListener the Error Listener
     *
     * @see Response.Listener
     * @see Response.ErrorListener
     */
    public void offNotification(Response.Listener<JSONObject> listener,
            Response.ErrorListener errorListener) {

        // When no device token is stored the method returns before queueing anything, so neither
        // listener is ever called. Callers waiting on a callback must handle that case themselves.
        String deviceToken = pref.getDeviceToken();
        if (Utils.isEmpty(deviceToken)) {
            return;
        }

        // The stored device token is encrypted as plain text, not wrapped in an array, unlike
        // sendDeviceToken.
        String encData = aes.encrypt(deviceToken);
        String url = HOST + "Account/UnDeviceLink?token=" + pref.getAccessToken() + "&data=" + encData;
        post(url, listener, errorListener);
    }

    /**
     * Send Device Token.
     * @param token         the token
     * @param listener      the Response Listener
     * @param errorListener the Error Listener
     *
     * @see Response.Listener
     * @see Response.ErrorListener
     */
    public void sendDeviceToken(String token, Response.Listener<JSONObject> listener,
            Response.ErrorListener errorListener) {
        ArrayList<Object> data = new ArrayList<>();
        // The second element is always false, e.g. [token,false].
        data.add(token);
        data.add(false);
        String encData= aes.encrypt(gson.toJson(data));
        String url = HOST + "Account/DeviceLink?token=" + pref.getAccessToken() +
                "&data=" + encData;
        post(url, listener, errorListener);
    }

    /**
     * Logout.
     *
     * @param listener      the Response Listener
     * @param errorListener the Error Listener
     *
     * @see Response.Listener
     * @see Response.ErrorListener
     */
    public void logout(Response.Listener<JSONObject> listener,
            Response.ErrorListener errorListener) {
        // Logout sends only the current token.
        String token = pref.getAccessToken();
        Uri.Builder builder = new Uri.Builder();
        builder.encodedPath(HOST + "Request/Logout");
        builder.appendQueryParameter("token", token);
        get(builder.toString(), listener, errorListener);
    }
}

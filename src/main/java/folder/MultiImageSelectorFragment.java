/*
 * Shows a grid of images from which the user picks one or several, then returns the choice to the
 * host activity as an Intent result and finishes it. The "select_count_mode" argument decides the
 * flow: mode 1 is multi-select with a Send item labelled with the count and maximum, and any other
 * mode returns a single Image. Loader id 0 runs with the loaderCallbacks dispatcher; it starts in
 * onActivityCreated and restarts after an edit event or on return to the "all" folder. An overflow
 * item opens the system picker, whose result is turned into a file path and mime type and then
 * opened through PreviewImageLauncher. A result with request code 0 carries the final Image and
 * ends the activity.
 */
package folder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.ListPopupWindow;

import app.base.BaseActivity;
import app.callbacks2.ActionDispatcher;
import app.resources2.LayoutResources;
import app.resources2.ViewIds;
import app.ui.click.ActionClickListener;

import com.syledor.tapatalkpro.photo_selector.PreviewImageLauncher;
import com.syledor.tapatalkpro.photo_selector.bean.Image;
import com.melvodex.base.config.MelvodexId;
import com.melvodex.base.util.CollectionUtil;
import com.melvodex.base.util.EventBusItem;
import com.melvodex.base.util.StringUtil;
import com.melvodex.base.view.SyledorFragment;
import com.melvodex.localization.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import androidx.loader.content.CursorLoader;

import model.FolderItem;

import photo.selector.FolderAdapter;
import photo.selector.ImageAdapter;

public class MultiImageSelectorFragment extends SyledorFragment {

    /**
     * Upper bound shown in the Send label when the fragment has no arguments at all.
     */
    public static final int default_max_select_count = 9;
    /**
     * Request code for the system picker, kept apart from request code 0, which carries the chosen
     * Image.
     */
    private static final int SELECT_PICTURE = 120;

    /**
     * Paths of the selected images, counted by the Send label. In mode 1 a non-empty
     * "default_list" argument replaces it, and onEvent keeps it in step with
     * imageAdapter.selectedImages.
     */
    public ArrayList<String> selectedImages = new ArrayList<>();

    /**
     * Only saved and restored with instance state under "key_temp_file" in this code.
     */
    public File tempFile;

    public GridView gridView;
    public View footer;
    public ListPopupWindow folderPopupWindow;
    public TextView categoryButton;

    public ImageAdapter imageAdapter;
    public FolderAdapter folderAdapter;

    /**
     * Assigned in onActivityCreated, so it is null before then. It supplies results, the loader
     * manager and the content resolver.
     */
    public BaseActivity activity;
    /**
     * Created only in mode 1; otherwise null, which makes updateSendButton do nothing.
     */
    public MenuItem sendMenuItem;

    /**
     * Null means not yet read; shouldShowVideo fills it on its first call and returns the cached
     * value after that.
     */
    public Boolean videoEnabled = null;
    public boolean cropEnabled = false;

    /**
     * Builds the label as send text, then "(selected/max)". For example, 3 selected paths with
     * max_select_count 9 give "(3/9)". If arguments exist but lack the key, getInt yields 0.
     */
    public final void updateSendButton(){
        if (sendMenuItem != null) {
            sendMenuItem.setTitle(new StringBuilder(getString(R.string.conversation_send_button))
                    .append("(").append(selectedImages.size())
                    .append("/").append(getArguments() == null ? default_max_select_count : getArguments().getInt("max_select_count")).append(")").toString());
        }
    }

    /**
     * Set in onAttach from the host context.
     */
    public SelectionCallback callback;

    /**
     * whether to show camera
     * @return true if to show
     */
    public final boolean shouldShowCamera() {
        // With no arguments the camera is shown; with arguments but no "show_camera" key the
        // default true applies.
        return getArguments() == null || getArguments().getBoolean("show_camera", true);
    }

    public final boolean shouldShowVideo() {
        // With no arguments this gives true, but with arguments lacking "show_video" it gives
        // false.
        if (null == videoEnabled) {
            videoEnabled = getArguments() == null || getArguments().getBoolean("show_video", false);
        }
        return videoEnabled;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        activity = (BaseActivity) getActivity();
        // The cast requires a BaseActivity host. Loader 0 starts with null args and the shared
        // dispatcher.
        activity.getSupportLoaderManager().initLoader(0, null, loaderCallbacks);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Request code 0 delivers the chosen Image under "image" and closes the selector with it.
        if (requestCode == 0) {
            if (resultCode == Activity.RESULT_OK && intent != null) {
                Image img = (Image) intent.getSerializableExtra("image");
                Intent data = new Intent();
                // No arguments mean mode 1; arguments without the key give 0, which takes the
                // single-image branch.
                int mode = getArguments() == null ? 1 : getArguments().getInt("select_count_mode");
                // Mode 1 wraps the single image in a list so the caller reads the same
                // "multi_selected_images" extra as the Send action; a null image gives an empty
                // list.
                if (mode == 1) {
                    ArrayList<Image> images = new ArrayList<>();
                    if (img != null) {
                        images.add(img);
                    }
                    data.putExtra("multi_selected_images", images);
                } else {
                    data.putExtra("image", img);
                }
                activity.setResult(Activity.RESULT_OK, data);
                activity.finish();
            }
        } else if (requestCode == SELECT_PICTURE) {
            if (resultCode == Activity.RESULT_OK && intent != null) {
                // Stays empty if every lookup below fails; mime stays null in that case.
                String path = "";
                String mime = null;
                Uri uri = intent.getData();
                Cursor cursor = null;
                try {
                    //google photo
                    if (uri.getHost() != null && uri.getHost().equals("com.google.android.apps.photos.contentprovider")) {
                        String url = uri.toString();
                        String picPath = url.substring(url.lastIndexOf("/"), url.length());
                        File file = new File(this.activity.getFilesDir().getAbsolutePath(), picPath + ".png");
                        InputStream is = null;
                        OutputStream os = null;
                        try {
                            file.createNewFile();
                            is = this.activity.getContentResolver().openInputStream(uri);
                            os = new FileOutputStream(file);
                            // Copies in 1024-byte chunks until read returns 0 or -1.
                            byte[] buffer = new byte[1024];
                            int length = 0;
                            while ((length = is.read(buffer)) > 0) {
                                os.write(buffer, 0, length);
                            }
                        } finally {
                            is.close();
                            os.close();
                        }
                        path = Uri.fromFile(file).toString();
                        if(path.indexOf("file://") > -1){
                            path = path.replace("file://","");
                        } else if(path.indexOf("content://") > -1) {
                            String[] projection = {MediaStore.Images.Media.DATA, MediaStore.MediaColumns.MIME_TYPE};
                            Cursor contentCursor = this.activity.getContentResolver().query(uri, projection, null, null, null);
                            int columnIndex = contentCursor.getColumnIndex(MediaStore.Images.Media.DATA);
                            int columnIndexMimeType = contentCursor.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE);
                            if (contentCursor.moveToFirst()) {
                                path = contentCursor.getString(columnIndex);
                                mime = contentCursor.getString(columnIndexMimeType);
                            }
                        }
                    }else {
                        // Otherwise the URI is read as a documents-provider URI whose id has the
                        // form "type:number". For "image:42" the where argument is "42", matched
                        // against _id in external MediaStore images. A non-document URI or an id
                        // without a colon throws and moves on to the catch.
                        String docId = DocumentsContract.getDocumentId(uri);
                        String[] split = docId.split(":");
                        String[] whereArgs = {split[1]};

                        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.MediaColumns.MIME_TYPE};
                        cursor = this.activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, "_id=?", whereArgs, null);

                        int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                        int columnIndexMimeType = cursor.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE);
                        if (cursor.moveToFirst()) {
                            path = cursor.getString(columnIndex);
                            mime = cursor.getString(columnIndexMimeType);
                        }
                        cursor.close();
                    }
                } catch (Exception e){
                    e.printStackTrace();
                    try {
                        if (null != cursor && !cursor.isClosed()) {
                            cursor.close();
                        }
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }

                    String[] projection = {MediaStore.Images.Media.DATA, MediaStore.MediaColumns.MIME_TYPE};
                    CursorLoader mediaCursorLoader = new CursorLoader(activity, uri, projection, null, null, null);
                    try {
                        cursor = mediaCursorLoader.loadInBackground();

                        if (cursor != null){
                            // Throws when the provider has no DATA column; the inner catch then
                            // leaves path as it was.
                            int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                            int columnIndexMimeType = cursor.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE);

                            if (cursor.moveToFirst()) {
                                path = cursor.getString(columnIndex);
                                mime = cursor.getString(columnIndexMimeType);
                            }
                        }
                    } catch (Exception ex) {
                        e.printStackTrace();
                        try {
                            if (null != cursor && !cursor.isClosed()) {
                                cursor.close();
                            }
                        } catch (Exception e3) {
                            ex.printStackTrace();
                        }
                    }
                }

                // Last resort for file URIs: the URI's own path becomes the image path.
                if(StringUtil.isEmpty(path) && uri != null && StringUtil.notEmpty(uri.toString()) && uri.toString().startsWith("file://")) {
                    path = uri.getPath();
                }

                Image img = new Image();
                img.setMimeType(mime);
                img.setPath(path);
                img.setLoadPath("file://" + path);
                PreviewImageLauncher.start(this, img, 0, cropEnabled);
            }
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        // make sure the host activity implements the callback
        try {
            // The host activity must implement SelectionCallback; otherwise attaching fails with a
            // descriptive ClassCastException.
            callback = (SelectionCallback) context;
        } catch (ClassCastException e) {
            throw new ClassCastException("The Activity must implement MultiImageSelectorFragment.Callback interface...");
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        // dismiss popup window when screen orientation changed.
        if (null != folderPopupWindow && folderPopupWindow.isShowing()) {
            folderPopupWindow.dismiss();
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // Item ids here match onOptionsItemSelected. Id 1 (Send, always visible) exists only in
        // mode 1, while id 0 (system gallery, overflow) is added in every mode.
        int mode = getArguments() == null ? 1 : getArguments().getInt("select_count_mode");
        if (mode == 1) {
            sendMenuItem = menu.add(Menu.NONE, 1, Menu.NONE, R.string.conversation_send_button);
            sendMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            updateSendButton();
        }

        menu.add(Menu.NONE, 0, Menu.NONE, R.string.using_sys_gallery).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutResources.mis_fragment_multi_image, container, false);
    }

    @Override
    public void onEvent(EventBusItem eventBusItem) {
        // An edited image replaces its original in both selection lists, but only if the original
        // path was selected. The label is then refreshed and loader 0 restarted so the grid picks
        // up the change.
        if ("eventname_edit_image".equalsIgnoreCase(eventBusItem.getEventName())) {
            Image originImage = (Image) eventBusItem.getParameters().get("origin_image");
            Image cropImage = (Image) eventBusItem.getParameters().get("edit_image");
            // update

            boolean selected = selectedImages.remove(originImage.getPath());
            imageAdapter.selectedImages.remove(originImage);
            if (selected) {
                selectedImages.add(cropImage.getPath());
                imageAdapter.selectedImages.add(cropImage);
            }

            updateSendButton();

            activity.getSupportLoaderManager().restartLoader(0, null, loaderCallbacks);
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            // Send with nothing selected does nothing but consumes the click. Otherwise it returns
            // the adapter's Image list under "multi_selected_images" and finishes the host.
            case 1:
                if (CollectionUtil.isEmpty(imageAdapter.selectedImages)) {
                    return true;
                }
                if (imageAdapter.selectedImages.size() > 1) {
                    MelvodexId.getInstance().isRealVip();
                }
                Intent data = new Intent();
                data.putExtra("multi_selected_images", imageAdapter.selectedImages);
                activity.setResult(Activity.RESULT_OK, data);
                activity.finish();
                break;
            case 0:
                // Opens a chooser for ACTION_PICK, offering videos only when shouldShowVideo is
                // true. If starting it throws, for example because no app can handle it, a toast
                // is shown instead.
                Intent picture = new Intent(Intent.ACTION_PICK);
                picture.setType(shouldShowVideo() ? "image/*,video/*" : "image/*");
                try {
                    startActivityForResult(Intent.createChooser(picture, null), SELECT_PICTURE);
                } catch (Exception e3) {
                    Toast.makeText(activity, getString(R.string.uploadattchment_nofileselection), Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
        // Both handled cases still reach the superclass after their break.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs only once the folder popup exists, since this code never creates it. The "id"
        // argument is the folder position, and 0 means all images.
        if (null != folderPopupWindow) {
            // getArguments is expected non-null here.
            int folderId = getArguments().getInt("id", 0);
            folderPopupWindow.setSelection(folderId);
            if (0 == folderId) {
                // The "all" view reloads through loader 0 and shows the camera cell according to
                // the "show_camera" argument.
                activity.getSupportLoaderManager().restartLoader(0, null, loaderCallbacks);
                categoryButton.setText(R.string.mis_folder_all);
                if (shouldShowCamera()) {
                    imageAdapter.setShowCamera(true);
                } else {
                    imageAdapter.setShowCamera(false);
                }
            } else {
                // A specific folder shows its own images and restores selection from the stored
                // paths; the camera cell is always hidden in this case.
                FolderItem folderItem = (FolderItem) folderAdapter.getItem(folderId);
                if (null != folderItem) {
                    imageAdapter.setImages(folderItem.images);
                    categoryButton.setText(folderItem.name);
                    if (selectedImages != null && selectedImages.size() > 0) {
                        imageAdapter.restoreSelection(selectedImages);
                    }
                }
                imageAdapter.setShowCamera(false);
            }
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // save current data, for orientation change to restore.
        outState.putSerializable("key_temp_file", tempFile);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The send and system-gallery items of onCreateOptionsMenu go in the host's toolbar.
        setHasOptionsMenu(true);

        // With no arguments crop is on; with arguments but no "crop" key it is off. Mode 1 forces
        // it off, so multi-select never crops.
        cropEnabled = getArguments() == null || getArguments().getBoolean("crop", false);
        int mode = getArguments() == null ? 1 : getArguments().getInt("select_count_mode");
        if (mode == 1) {
            ArrayList<String> defaultList = getArguments().getStringArrayList("default_list");
            // A null or empty "default_list" keeps the current selection instead of clearing it.
            if (defaultList != null && defaultList.size() > 0) {
                selectedImages = defaultList;
            }
            cropEnabled = false;
        }
        // image grid
        footer = view.findViewById(ViewIds.footer);
        categoryButton = (TextView) view.findViewById(ViewIds.category_btn);
        categoryButton.setText(R.string.mis_folder_all);
        // Category clicks go through ActionClickListener with code 6.
        categoryButton.setOnClickListener(new ActionClickListener(this, 6));
        gridView = (GridView) view.findViewById(ViewIds.grid);
        // The camera cell depends on shouldShowCamera, and multi-select is enabled only in mode 1.
        imageAdapter = new ImageAdapter(getActivity(), gridView, shouldShowCamera());
        imageAdapter.setMultiSelect(mode == 1);
        gridView.setAdapter(imageAdapter);
        // Grid taps go to ImageItemClickListener, which receives the current mode.
        gridView.setOnItemClickListener(new ImageItemClickListener(this, mode));
        // folder
        folderAdapter = new FolderAdapter(getActivity());
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (null != savedInstanceState) {
            // restore data
            tempFile = (File) savedInstanceState.getSerializable("key_temp_file");
        }
    }

    /**
     * Built together with the fragment from this instance and code 12. Both initLoader and
     * restartLoader pass it for loader 0.
     */
    public final ActionDispatcher loaderCallbacks = new ActionDispatcher(this, 12);
}

/*
 * Shows the device's images in a four-column grid and lets the user toggle a selection up to a
 * limit taken from the "MAX_COUNT" extra. Selection state lives in each FileModel's isSelect flag,
 * and mSelectCount keeps the running total that the Done label shows. done() turns the selected
 * items into DocumentLite entries tagged 101, passes them to FaxUtils.setEditPhotos, opens the
 * crop screen and finishes. obtainPhotos reads the images collection, drops paths that no longer
 * exist and reverses the cursor order.
 */
package com.seldevo.fax.ui.selectphoto;

import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.seldevo.common.annotation.ViewInJect;
import com.seldevo.common.base.BaseActivity;
import com.seldevo.common.utils.ClickUtil;
import com.seldevo.common.utils.T;
import com.seldevo.common.utils.TimeUtils;
import com.seldevo.fax.R;
import com.seldevo.fax.adapter.PhotosAdapter;
import com.seldevo.fax.db.DocumentLite;
import com.seldevo.fax.model.FileModel;
import com.seldevo.fax.ui.crop.CropActivity;
import com.seldevo.fax.utils.FaxUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@ViewInJect(bindLayoutId = R.layout.activity_select_photo)
public class SelectPhotoActivity extends BaseActivity {

    private RecyclerView mRvPhotos;
    private TextView mTvDone;
    /**
     * This is the same list the adapter displays. isSelect flags are changed in place, so the grid
     * and done() see the same selection.
     */
    private List<FileModel> mPhotos;
    /**
     * Defaults to 36 when the extra is missing. If getIntent() returns null it stays 0, and every
     * selection attempt then hits the limit.
     */
    private int mMaxCount;
    /**
     * Kept equal to the number of items whose isSelect is true, because the click handler changes
     * both together.
     */
    private int mSelectCount;

    @Override
    protected void init() {
        if (getIntent() != null){
            mMaxCount = getIntent().getIntExtra("MAX_COUNT", 36);
        }
        findViewById(R.id.mImageClose).setOnClickListener(v -> finish());
        findViewById(R.id.mTvDone).setOnClickListener(v -> done());
        mTvDone = findViewById(R.id.mTvDone);
        mRvPhotos = findViewById(R.id.mRvPhotos);
        setRvPhotos();
    }

    private void setRvPhotos(){
        mPhotos = obtainPhotos();
        // With no images, no adapter is attached. mPhotos stays null, so done() just finishes.
        if (mPhotos == null)
            return;

        PhotosAdapter adapter = new PhotosAdapter(mPhotos);
        mRvPhotos.setLayoutManager(new GridLayoutManager(mContext, 4));
        mRvPhotos.setAdapter(adapter);

        //点击
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            //选择
            FileModel model = mPhotos.get(position);
            // Deselecting is always allowed and frees one slot under the limit.
            if (model.isSelect){//取消选择
                mSelectCount--;
                model.isSelect = false;
                adapter.notifyItemChanged(position);
                setDoneText();
            }else {
                // With a limit of 36 and 36 already selected, a 37th tap only shows the toast and
                // leaves the count and flags unchanged.
                if (mSelectCount >= mMaxCount){
                    T.showShort("Select up to " + mMaxCount + " images");
                }else {
                    mSelectCount++;
                    model.isSelect = true;
                    adapter.notifyItemChanged(position);
                    setDoneText();
                }
            }
        });
    }

    /**
     * Example: 3 selected gives "Done (3)", and 0 selected gives plain "Done".
     */
    private void setDoneText(){
        String strDone = "Done";
        if (mSelectCount > 0){
            strDone = strDone + " (" + mSelectCount + ")";
        }
        mTvDone.setText(strDone);
    }

    private void done(){
        if (ClickUtil.isTooFast())
            return;
        // With nothing to send, the screen closes without opening the crop screen.
        if (mPhotos == null || mPhotos.size() <= 0 || mSelectCount <= 0){
            finish();
            return;
        }

        List<DocumentLite> documentLites = new ArrayList<>();
        // Entries are built in grid order, not in the order the user tapped them.
        for (int i = 0; i < mPhotos.size(); i++){
            if (mPhotos.get(i).isSelect){
                DocumentLite documentLite = new DocumentLite();
                documentLite.mPath = mPhotos.get(i).path;
                documentLite.mDocType = 101;
                documentLite.mTime = TimeUtils.getCurrentTimeStamp();
                documentLites.add(documentLite);
            }
        }
        FaxUtils.setEditPhotos(documentLites);
        // Gallery picks start the crop screen with argument 1, where the PDF picker passes 4.
        CropActivity.start(mContext, 1);
        finish();
    }

    private List<FileModel> obtainPhotos(){
        List<FileModel> photos = new ArrayList<>();
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        if (uri == null)
            return photos;

        // A null projection returns all columns. getColumnIndexOrThrow throws if DATA is not among
        // them.
        Cursor cursor = mContext.getContentResolver().query(uri, null, null, null, null);
        if (cursor != null && cursor.getCount() > 0){
            while (cursor.moveToNext()){
                String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                if (path == null || path.isEmpty())
                    continue;
                File file = new File(path);
                if (!file.exists())
                    continue;
                photos.add(new FileModel(path, file.getName()));
            }
            // No sort order is passed to the query, so the result is the provider's row order
            // reversed. Reversing happens after filtering, so skipped rows do not affect the
            // positions.
            Collections.reverse(photos);
            cursor.close();
        }else {
            if (cursor != null) cursor.close();
            // Like the PDF picker, this returns null rather than an empty list when the cursor is
            // null or empty.
            return null;
        }

        return photos;
    }
}

/*
 * Lists the PDF files the device media store knows about and, when one is tapped, turns its pages
 * into saved images and hands them to the crop screen. init wires the back button, assigns the
 * list view and then fills it from obtainFiles, which keeps only rows whose file still exists on
 * disk. selectFile shows a loading indicator and renders the pages on an IO thread. Back on the
 * main thread it registers the saved paths through FaxUtils.setEditPhotos, then hides loading,
 * opens CropActivity and finishes.
 */
package com.seldevo.fax.ui.selectfile;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.seldevo.common.annotation.ViewInJect;
import com.seldevo.common.base.BaseActivity;
import com.seldevo.common.observer.SimpleObserver;
import com.seldevo.common.utils.ClickUtil;
import com.seldevo.common.utils.TimeUtils;
import com.seldevo.fax.R;
import com.seldevo.fax.adapter.FilesAdapter;
import com.seldevo.fax.db.DocumentLite;
import com.seldevo.fax.model.FileModel;
import com.seldevo.fax.ui.crop.CropActivity;
import com.seldevo.fax.utils.AppConfigUtil;
import com.seldevo.fax.utils.BitmapUtil;
import com.seldevo.fax.utils.FaxUtils;
import com.seldevo.fax.utils.PDFUtil;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@ViewInJect(bindLayoutId = R.layout.activity_select_file)
public class SelectFileActivity extends BaseActivity {

    private RecyclerView mRvFiles;

    @Override
    protected void init() {
        findViewById(R.id.mImageBack).setOnClickListener(v -> finish());
        // The field must be assigned before setRvFiles runs, because that method sets the layout
        // manager and adapter on it.
        mRvFiles = findViewById(R.id.mRvFiles);
        setRvFiles();
    }

    /**
     * When obtainFiles returns null or an empty list, this returns before attaching a layout
     * manager or adapter, so the screen shows an empty list with no click handling.
     */
    private void setRvFiles(){
        List<FileModel> files = obtainFiles();
        if (files == null || files.size() <= 0){
            return;
        }

        FilesAdapter adapter = new FilesAdapter(files);
        mRvFiles.setLayoutManager(new LinearLayoutManager(mContext));
        mRvFiles.setAdapter(adapter);

        //点击
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            if (ClickUtil.isTooFast())
                return;

            // The adapter was built from this same list, so the clicked position indexes the
            // matching FileModel.
            FileModel model = files.get(position);
            selectFile(model);
        });
    }

    /**
     * A null model closes the screen without showing the loading indicator or starting any
     * background work.
     */
    private void selectFile(FileModel model){
        if (model == null){
            finish();
            return;
        }

        showLoading();

        // subscribeOn runs this block on an IO thread, and observeOn delivers onNext and
        // onComplete on the main thread, where the UI calls in the observer are made.
        Observable.create(emitter -> {
            String path = model.path;
            List<Bitmap> bitmaps = PDFUtil.PDF2Bitmap(mContext, path);
            List<String> photos = null;
            // Each page gets its own path from AppConfigUtil, and the list is created only when
            // the first page is saved. For a 3-page PDF, this emits one list of 3 paths and then
            // completes.
            if (bitmaps.size() > 0){
                for (int i = 0; i < bitmaps.size(); i++){
                    String savePath = AppConfigUtil.obtainSaveDocumentPath();
                    BitmapUtil.saveToPath(bitmaps.get(i), savePath);
                    if (photos == null){
                        photos = new ArrayList<>();
                    }
                    photos.add(savePath);
                }

                if (photos != null){
                    emitter.onNext(photos);
                }
            }

            // Completion is signalled on every path that reaches here, including a PDF with no
            // pages, in which case onComplete runs without any preceding onNext.
            emitter.onComplete();
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleObserver<Object>() {
                    @Override
                    public void onNext(Object o) {
                        // The only value emitted above is the List<String> of saved image paths,
                        // so the cast matches what was sent.
                        List<String> photos = (List<String>)o;
                        List<DocumentLite> documentLites = new ArrayList<>();
                        for (int i = 0; i < photos.size(); i++){
                            DocumentLite documentLite = new DocumentLite();
                            documentLite.mPath = photos.get(i);
                            // Every page from a PDF is tagged with document type 102 and stamped
                            // with the time at which this loop runs.
                            documentLite.mDocType = 102;
                            documentLite.mTime = TimeUtils.getCurrentTimeStamp();
                            documentLites.add(documentLite);
                        }
                        // onNext is delivered before onComplete, so the edit photos are set before
                        // the crop screen is started.
                        FaxUtils.setEditPhotos(documentLites);
                    }

                    @Override
                    public void onComplete() {
                        SelectFileActivity.this.hideLoading();
                        // The crop screen is started with argument 4, and this picker then
                        // finishes so it is not left on the back stack.
                        CropActivity.start(SelectFileActivity.this.mContext, 4);
                        SelectFileActivity.this.finish();
                    }
                });
    }

    /**
     * Queries the external Files collection for rows whose DATA path ends in ".pdf". A row is kept
     * only when its path is non-empty and names an existing file. Name, size and time are read
     * from the File object rather than from cursor columns.
     */
    private List<FileModel> obtainFiles(){
        List<FileModel> files = new ArrayList<>();
        String[] projection = {
                MediaStore.Files.FileColumns._ID,
                MediaStore.Files.FileColumns.MIME_TYPE,
                MediaStore.Files.FileColumns.SIZE,
                MediaStore.Files.FileColumns.DATE_MODIFIED,
                MediaStore.Files.FileColumns.DATA
        };
        Uri uri = MediaStore.Files.getContentUri("external");
        Cursor cursor = getContentResolver().query(uri, projection, "(" + MediaStore.Files.FileColumns.DATA + " LIKE '%.pdf')",null, null);
        // Returns null rather than an empty list when the cursor is null or has no rows, and
        // closes the cursor on both branches.
        if (cursor != null && cursor.getCount() > 0){
            while (cursor.moveToNext()){
                // getColumnIndexOrThrow throws IllegalArgumentException if the column is absent.
                // DATA is in the projection, so it is present here.
                String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                if (path == null || path.isEmpty())
                    continue;
                File file = new File(path);
                if (!file.exists())
                    continue;
                FileModel fileModel = new FileModel();
                fileModel.path = path;
                fileModel.displayName = file.getName();
                // File.lastModified gives milliseconds since the epoch, or 0 if the time cannot be
                // read.
                fileModel.time = file.lastModified();
                fileModel.size = file.length();
                files.add(fileModel);
            }
            cursor.close();
        }else {
            if (cursor != null) cursor.close();
            return null;
        }

        return files;
    }

}

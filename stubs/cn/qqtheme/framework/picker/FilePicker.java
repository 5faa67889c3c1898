/*
 * Stand-in for AndroidPicker's FilePicker (cn.qqtheme.framework.picker, not served by any registry): a
 * dialog listing the folders and the files with an allowed extension under the root path, with ".." to
 * go up. Tapping a folder opens it; tapping a file closes the dialog and reports its path.
 */
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Locale;

public class FilePicker extends ConfirmPicker {
    public static final int FILE = 1;

    private final int mode;
    private String rootPath = Environment.getExternalStorageDirectory().getPath();
    private String[] allowExtensions;
    private boolean showUpDir = true;
    private File current;
    private OnFilePickListener onFilePickListener;

    public interface OnFilePickListener {
        void onFilePicked(String currentPath);
    }

    public FilePicker(Activity activity, int mode) {
        super(activity);
        this.mode = mode;
    }

    /** Extensions of the files offered, with or without the dot; none set offers every file. */
    public void setAllowExtensions(String[] allowExtensions) {
        this.allowExtensions = allowExtensions;
    }

    public void setRootPath(String rootPath) {
        this.rootPath = rootPath;
    }

    public void setShowUpDir(boolean showUpDir) {
        this.showUpDir = showUpDir;
    }

    public void setOnFilePickListener(OnFilePickListener listener) {
        onFilePickListener = listener;
    }

    @Override
    public void show() {
        current = new File(rootPath);
        super.show();
    }

    @Override
    protected void fillList() {
        list.removeAllViews();
        final File parent = current.getParentFile();
        if (showUpDir && parent != null) {
            addRow("..", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    open(parent);
                }
            });
        }
        File[] files = current.listFiles();
        if (files == null) {
            return;
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                if (a.isDirectory() != b.isDirectory()) {
                    return a.isDirectory() ? -1 : 1;
                }
                return a.getName().compareToIgnoreCase(b.getName());
            }
        });
        for (final File file : files) {
            if (file.isDirectory()) {
                addRow(file.getName() + "/", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        open(file);
                    }
                });
            } else if (mode == FILE && allowed(file.getName())) {
                addRow(file.getName(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pick(file);
                    }
                });
            }
        }
    }

    /** Only a folder picker picks with submit (the folder it shows); a file picker picks by tapping a file. */
    @Override
    protected boolean hasSubmit() {
        return mode != FILE;
    }

    @Override
    protected void onSubmit() {
        pick(current);
    }

    private void open(File dir) {
        current = dir;
        fillList();
    }

    private void pick(File file) {
        dialog.dismiss();
        if (onFilePickListener != null) {
            onFilePickListener.onFilePicked(file.getAbsolutePath());
        }
    }

    private boolean allowed(String name) {
        if (allowExtensions == null || allowExtensions.length == 0) {
            return true;
        }
        String lower = name.toLowerCase(Locale.ROOT);
        for (String extension : allowExtensions) {
            String ext = extension.startsWith(".") ? extension.substring(1) : extension;
            if (lower.endsWith("." + ext.toLowerCase(Locale.ROOT))) {
                return true;
            }
        }
        return false;
    }
}

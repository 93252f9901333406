package pl.aprilapps.easyphotopicker;

import java.io.File;
import java.util.List;

/**
 * What EasyImage.handleActivityResult reports: the picked files, or an error.
 */
public abstract class DefaultCallback {

    /**
     * There is no onCanceled here, so a cancelled pick gives no call; the library reports it.
     */
    public abstract void onImagesPicked(List<File> imageFiles, EasyImage.ImageSource source, int type);

    public abstract void onImagePickerError(Exception e, EasyImage.ImageSource source, int type);
}

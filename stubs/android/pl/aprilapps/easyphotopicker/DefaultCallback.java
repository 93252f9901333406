package pl.aprilapps.easyphotopicker;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * What EasyImage.handleActivityResult reports: the picked files, or an error. An IOException
 * thrown while the caller handles the picked files comes back as onImagePickerError.
 */
public abstract class DefaultCallback {

    public abstract void onImagesPicked(List<File> imageFiles, EasyImage.ImageSource source, int type) throws IOException;

    public abstract void onImagePickerError(Exception e, EasyImage.ImageSource source, int type);
}

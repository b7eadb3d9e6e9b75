package app.media

import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener

/** Hands the media picked in PictureSelector to [onResult]; a cancelled pick hands nothing. */
class PictureResultAdapter<T : LocalMedia?>(private val onResult: (ArrayList<T>?) -> Any?) :
    OnResultCallbackListener<LocalMedia> {
    @Suppress("UNCHECKED_CAST")
    override fun onResult(result: ArrayList<LocalMedia>?) {
        onResult.invoke(result as ArrayList<T>?)
    }

    override fun onCancel() {
    }
}

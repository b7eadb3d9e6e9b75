package app.live

/**
 * The live room's listener for the viewer card (LiveViewerAdapter.listener). The adapter reaches
 * its members through the implementing LiveUploadCallback: showError and sendStatusMessage.
 */
interface ViewerListener

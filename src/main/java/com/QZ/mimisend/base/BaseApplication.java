/*
 * onCreate stores the application context for static access, installs one ImageLoader setup whose
 * downloader handles file URIs itself, and starts MyTBSService. For an encrypted path, the
 * downloader picks the key by layout, decodes the whole file in memory and serves it as a byte
 * stream. Plain files go through the default file reader.
 */
package com.QZ.mimisend.base;

import android.app.Application;
import android.content.Context;

import com.QZ.mimisend.constant.AppConstants;
import com.QZ.mimisend.crypto.EncryptedFileCodec;
import com.QZ.mimisend.service.MyTBSService;
import com.QZ.mimisend.util.ConfigStore;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The application: keeps the context for the database, sets up the image loader, whose file
 * reader decodes the vault's encrypted files with the account's file key and received ones with the
 * codec's current key, and starts the TBS init.
 */
public class BaseApplication extends Application {
	/**
	 * Set in onCreate and null before the application object is created.
	 */
	private static Context context;

	@Override
	public void onCreate() {
		super.onCreate();
		context = getApplicationContext();
		ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
				.imageDownloader(new BaseImageDownloader(this) {
					@Override
					protected InputStream getStreamFromFile(String imageUri, Object extra) throws IOException {
						String path = Scheme.FILE.crop(imageUri);
						// The path is the URI with its file scheme removed, so the codec reads the
						// file on disk.
						if (EncryptedFileCodec.isEncryptedFile(path)) {
							// the vault's own files (layouts 0 and 1) are encrypted with the account's file key
							if (EncryptedFileCodec.readLayoutFromFile(path) < 2) {
								// Layouts 2 and above leave the codec's current key in place.
								EncryptedFileCodec.setCipherKey(ConfigStore.getString(BaseApplication.this, "filekey"));
							}
							// The decoded file is held entirely in memory as a byte array before
							// ImageLoader decodes the image.
							return new ByteArrayInputStream(EncryptedFileCodec.decodeFileToStream(path).toByteArray());
						}
						return super.getStreamFromFile(imageUri, extra);
					}
				}).build());
		MyTBSService.start(this);
	}

	public static Context getContext() {
		return context;
	}

	/** Folder of outgoing files: exported .qz files, text images and recordings. */
	public static String getSendPath() {
		// Built on AppConstants.EXTERNAL_STORAGE_PATH as that path plus /MiMiSend/send.
		return AppConstants.EXTERNAL_STORAGE_PATH + "/MiMiSend/send";
	}
}

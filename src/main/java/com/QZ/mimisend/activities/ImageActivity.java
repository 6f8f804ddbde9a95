/*
 * Displays one image file, whose path arrives in the url extra, through Universal Image Loader
 * with a file scheme URI. Files that EncryptedFileCodec reports as encrypted are shown directly
 * only when their layout value is 2 or 3. For other layouts the image appears only when the stored
 * loginstate flag is true, and a default picture replaces it otherwise. Any exception during this
 * choice is only printed, which leaves the view empty.
 */
package com.QZ.mimisend.activities;

import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.QZ.mimisend.R;
import com.QZ.mimisend.crypto.EncryptedFileCodec;
import com.QZ.mimisend.util.ConfigStore;
import com.QZ.mimisend.util.UiHelper;
import com.QZ.mimisend.view.MatrixImageView;

public class ImageActivity extends BaseActivity {
	@BindView(R.id.image)
	MatrixImageView imageView;

	String imageUrl;
	boolean loggedIn = false;

	@BindView(R.id.mainlayout)
	RelativeLayout relativeLayout;

	@Override
	protected void initView() {
		ButterKnife.bind(this);
		imageUrl = getIntent().getStringExtra("url");
		try {
			if (EncryptedFileCodec.isEncryptedFile(imageUrl)) {
				if (EncryptedFileCodec.readLayoutFromFile(imageUrl) == 2 || EncryptedFileCodec.readLayoutFromFile(imageUrl) == 3) {
					String url = ImageDownloader.Scheme.FILE.wrap(imageUrl);
					ImageLoader.getInstance().displayImage(url, new ImageViewAware(imageView));
				} else {
					loggedIn = ConfigStore.getBoolean(this, "loginstate", new boolean[]{false});
					if (loggedIn) {
						String url = ImageDownloader.Scheme.FILE.wrap(imageUrl);
						// Both caches are purged for this URI before display, so the loader reads
						// the file again instead of reusing a bitmap cached earlier.
						DiskCacheUtils.removeFromCache(url, ImageLoader.getInstance().getDiskCache());
						MemoryCacheUtils.removeFromCache(url, ImageLoader.getInstance().getMemoryCache());
						ImageLoader.getInstance().displayImage(url, new ImageViewAware(imageView));
					} else {
						imageView.setImageResource(R.mipmap.defaultpv);
					}
				}
			} else {
				// Files that are not encrypted skip the layout and login checks entirely.
				String url = ImageDownloader.Scheme.FILE.wrap(imageUrl);
				ImageLoader.getInstance().displayImage(url, new ImageViewAware(imageView));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onStart() {
		UiHelper.addContentFragment(this, relativeLayout);
		super.onStart();
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_image;
	}
}

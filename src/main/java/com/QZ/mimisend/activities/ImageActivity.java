package com.QZ.mimisend.activities;

import android.widget.RelativeLayout;

import b.c.a.b.d;
import b.c.a.b.m.b_2;
import b.c.a.c.e;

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
				// Layouts 2 and 3 of an encrypted file are shown without a login check. Other
				// layouts need the stored login state.
				if (EncryptedFileCodec.readLayoutFromFile(imageUrl) == 2 || EncryptedFileCodec.readLayoutFromFile(imageUrl) == 3) {
					String url = b_2.a_2.FILE.b(imageUrl);
					d.m().a(url, new b.c.a.b.n.b_2(imageView));
				} else {
					loggedIn = ConfigStore.getBoolean2(this, "loginstate", new boolean[]{false});
					if (loggedIn) {
						String url = b_2.a_2.FILE.b(imageUrl);
						b.c.a.c.a_2.b(url, d.m().f());
						e.c(url, d.m().g());
						d.m().a(url, new b.c.a.b.n.b_2(imageView));
					} else {
						// Without login, a placeholder image is shown instead of the file.
						imageView.setImageResource(R.mipmap.defaultpv);
					}
				}
			} else {
				String url = b_2.a_2.FILE.b(imageUrl);
				d.m().a(url, new b.c.a.b.n.b_2(imageView));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onStart() {
		// Runs before super.onStart on every start, not once in initView.
		UiHelper.addContentFragment(this, relativeLayout);
		super.onStart();
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_image;
	}
}

// Stand-in for PictureSelector v3 (not served): the picker screen: a gallery grid, the camera, or a full-screen preview.
package com.luck.picture.lib.basic;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PictureSelectorActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (PictureSelectionModel.current == null) {
			finish();
		} else if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(android.R.id.content, new SelectorFragment()).commit();
		}
	}

	/** Does the work in a fragment, as crop engines start their crop from the picker's fragment. */
	public static class SelectorFragment extends Fragment {
		private static final int REQUEST_CAMERA = 909;
		private static final int REQUEST_CROP = 69;
		private PictureSelectionModel req;
		private final List<LocalMedia> picked = new ArrayList<>();
		private List<LocalMedia> result;
		private File shot;
		private File cropOut;
		private TextView done;

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			req = PictureSelectionModel.current;
			if (req.mode == PictureSelectionModel.CAMERA && savedInstanceState == null) {
				takePicture();
			}
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			if (req.mode == PictureSelectionModel.PREVIEW) {
				return preview(requireContext());
			}
			return req.mode == PictureSelectionModel.CAMERA ? new FrameLayout(requireContext()) : gallery(requireContext());
		}

		private void takePicture() {
			Context ctx = requireContext();
			shot = new File(ctx.getCacheDir(), "IMG_" + System.currentTimeMillis() + ".jpg");
			Uri uri = FileProvider.getUriForFile(ctx, ctx.getPackageName() + ".fileprovider", shot);
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, uri)
					.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
			try {
				startActivityForResult(intent, REQUEST_CAMERA);
			} catch (ActivityNotFoundException e) {
				finish(Activity.RESULT_CANCELED, null);
			}
		}

		/** Pictures under DCIM and Pictures, newest first, after the preselected ones; tap to pick. */
		private View gallery(Context ctx) {
			List<LocalMedia> all = new ArrayList<>();
			Set<String> seen = new HashSet<>();
			for (LocalMedia m : req.selected) {
				LocalMedia copy = media(new File(original(m)));
				all.add(copy);
				picked.add(copy);
				seen.add(copy.getRealPath());
			}
			// This stub finds pictures only by listing files under DCIM and Pictures and matching
			// image file extensions, unlike PictureSelector itself, which reads its media list
			// from the MediaStore, so images kept in other folders show up there but not here.
			List<File> files = new ArrayList<>();
			scan(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), files);
			scan(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), files);
			files.sort((a, b) -> Long.compare(b.lastModified(), a.lastModified()));
			for (File f : files) {
				if (seen.add(f.getAbsolutePath())) {
					all.add(media(f));
				}
			}
			int size = getResources().getDisplayMetrics().widthPixels / 4;
			GridView grid = new GridView(ctx);
			grid.setNumColumns(4);
			BaseAdapter adapter = new BaseAdapter() {
				@Override
				public int getCount() {
					return all.size();
				}

				@Override
				public Object getItem(int i) {
					return all.get(i);
				}

				@Override
				public long getItemId(int i) {
					return i;
				}

				@Override
				public View getView(int i, View convertView, ViewGroup parent) {
					ImageView iv = convertView != null ? (ImageView) convertView : new ImageView(ctx);
					iv.setLayoutParams(new AbsListView.LayoutParams(size, size));
					iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
					boolean on = picked.contains(all.get(i));
					int pad = on ? size / 16 : 0;
					iv.setPadding(pad, pad, pad, pad);
					iv.setBackgroundColor(on ? 0xff33b5e5 : Color.TRANSPARENT);
					req.imageEngine.loadImage(ctx, all.get(i).getRealPath(), iv);
					return iv;
				}
			};
			grid.setAdapter(adapter);
			grid.setOnItemClickListener((parent, view, i, id) -> {
				LocalMedia m = all.get(i);
				if (!picked.remove(m)) {
					if (req.maxSelectNum == 1) {
						picked.clear();
					}
					if (picked.size() < req.maxSelectNum) {
						picked.add(m);
					}
				}
				adapter.notifyDataSetChanged();
				updateDone();
			});
			done = new TextView(ctx);
			done.setGravity(Gravity.CENTER);
			done.setTextSize(16);
			done.setPadding(size / 8, size / 8, size / 8, size / 8);
			done.setOnClickListener(v -> process(new ArrayList<>(picked)));
			updateDone();
			LinearLayout root = new LinearLayout(ctx);
			root.setOrientation(LinearLayout.VERTICAL);
			root.addView(done, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			root.addView(grid, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
			return root;
		}

		private void updateDone() {
			done.setText("完成(" + picked.size() + "/" + req.maxSelectNum + ")");
			done.setEnabled(picked.size() >= req.minSelectNum);
		}

		private View preview(Context ctx) {
			List<LocalMedia> list = req.selected;
			ViewPager pager = new ViewPager(ctx);
			pager.setBackgroundColor(Color.BLACK);
			pager.setAdapter(new PagerAdapter() {
				@Override
				public int getCount() {
					return list.size();
				}

				@Override
				public boolean isViewFromObject(View view, Object object) {
					return view == object;
				}

				@Override
				public Object instantiateItem(ViewGroup container, int i) {
					ImageView iv = new ImageView(ctx);
					iv.setOnClickListener(v -> requireActivity().finish());
					container.addView(iv);
					req.imageEngine.loadImage(ctx, original(list.get(i)), iv);
					return iv;
				}

				@Override
				public void destroyItem(ViewGroup container, int i, Object object) {
					container.removeView((View) object);
				}
			});
			pager.setCurrentItem(req.position);
			return pager;
		}

		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			if (requestCode == REQUEST_CAMERA) {
				if (resultCode == Activity.RESULT_OK && shot.length() > 0) {
					List<LocalMedia> list = new ArrayList<>(req.selected);
					list.add(media(shot));
					process(list);
				} else {
					finish(Activity.RESULT_CANCELED, null);
				}
			} else if (requestCode == REQUEST_CROP) {
				if (resultCode == Activity.RESULT_OK) {
					result.get(result.size() - 1).setCutPath(cropOut.getAbsolutePath());
					compress();
				} else if (req.mode == PictureSelectionModel.CAMERA) {
					finish(Activity.RESULT_CANCELED, null);
				}
			}
		}

		/** Crops the newest picture when a crop engine is set, then compresses, then returns. */
		private void process(List<LocalMedia> list) {
			result = list;
			if (req.cropEngine == null) {
				compress();
				return;
			}
			ArrayList<String> sources = new ArrayList<>();
			for (LocalMedia m : list) {
				sources.add(original(m));
			}
			cropOut = new File(requireContext().getCacheDir(), "CROP_" + System.currentTimeMillis() + ".jpg");
			Uri src = Uri.fromFile(new File(original(list.get(list.size() - 1))));
			req.cropEngine.onStartCrop(this, src, Uri.fromFile(cropOut), sources, REQUEST_CROP);
		}

		/** Each picture is answered by its source key; the result returns once all are answered. */
		private void compress() {
			if (req.compressEngine == null) {
				deliver();
				return;
			}
			ArrayList<Uri> uris = new ArrayList<>();
			Map<String, LocalMedia> byKey = new HashMap<>();
			for (LocalMedia m : result) {
				Uri uri = Uri.fromFile(new File(m.getCutPath() != null ? m.getCutPath() : original(m)));
				uris.add(uri);
				byKey.put(uri.toString(), m);
			}
			int[] left = {uris.size()};
			req.compressEngine.onStartCompress(requireContext(), uris, (srcPath, resultPath) -> {
				LocalMedia m = byKey.get(srcPath);
				if (m != null) {
					m.setCompressPath(resultPath);
				}
				if (--left[0] == 0) {
					deliver();
				}
			});
		}

		private void deliver() {
			finish(Activity.RESULT_OK, new Intent().putExtra(PictureSelector.EXTRA_RESULT, new ArrayList<>(result)));
		}

		private void finish(int resultCode, Intent data) {
			requireActivity().setResult(resultCode, data);
			requireActivity().finish();
		}

		private static String original(LocalMedia m) {
			return m.getRealPath() != null ? m.getRealPath() : m.getPath();
		}

		private static LocalMedia media(File f) {
			LocalMedia m = new LocalMedia();
			m.setPath(f.getAbsolutePath());
			m.setRealPath(f.getAbsolutePath());
			return m;
		}

		private static void scan(File dir, List<File> out) {
			File[] files = dir.listFiles();
			if (files == null) {
				return;
			}
			for (File f : files) {
				if (f.isDirectory()) {
					scan(f, out);
				} else if (f.getName().toLowerCase().matches(".*\\.(jpe?g|png|webp|gif|bmp)")) {
					out.add(f);
				}
			}
		}
	}
}

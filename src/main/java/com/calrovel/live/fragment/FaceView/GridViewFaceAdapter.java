/*
 * Supplies the cells of one emoji page. fillPage copies this page's slice of the shared face list,
 * and getView loads each face image from a raw resource with Glide, followed by one extra
 * delete-button cell.
 */
package com.calrovel.live.fragment.FaceView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.calrovel.live.R;
import com.calrovel.live.model.FaceModel;
import com.calrovel.live.view.MyGridView;

import java.util.ArrayList;

public class GridViewFaceAdapter extends BaseAdapter {

	private int pageIndex = 0; // 当前页
	private int pageSize = 0; // 每页个数
	/**
	 * faces holds only this page's slice; allFaces is the full list passed to the constructor.
	 */
	private ArrayList<FaceModel> faces = new ArrayList<>();
	private ArrayList<FaceModel> allFaces = new ArrayList<>();
	private Context context;



	@Override
	public Object getItem(int position) {
		return getFace(position);
	}

	public GridViewFaceAdapter(Context context, ArrayList<FaceModel> list, int pageIndex, int pageSize) {
		this.context = context;
		this.allFaces = list;
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
		fillPage();
	}

	private void fillPage(){
		// Copies from index pageIndex*pageSize up to the page end or the list end, whichever comes
		// first. With pageSize 20 and 45 faces, page 2 gets indices 40 to 44.
		int begin = pageIndex * pageSize;
		while(begin < allFaces.size()){
			if(begin < (pageIndex * pageSize + pageSize)){
				faces.add(allFaces.get(begin));
				begin ++;
			} else {
				break;
			}
		}
	}


	@Override
	public int getCount() {
		// The extra cell is the delete button and always comes last.
		return (faces.size() + 1);
	}

	/**
	 * Returns null for the delete-button position faces.size() and for any higher position.
	 */
	public FaceModel getFace(int position) {
		//对空格的处理
		return (position >= faces.size()) ? null : (faces.get(position));
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_face, parent, false);
			holder.image = (ImageView) convertView.findViewById(R.id.imageView5);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The parent must be a MyGridView. While its measuring flag is set, views are returned
		// without any image being loaded.
		if (!((MyGridView) parent).measuring) {
			if (position == getCount() - 1) {
				Glide.with(holder.image.getContext())
						.load(Integer.valueOf(R.drawable.btn_room_face_delect))
						.into(holder.image);
			} else {
				// 对每个表情赋值
				FaceModel facetag = faces.get(position);
				String file = facetag.getFile();
				// The name is derived as in FaceFragment, by dropping the last four characters of
				// the file name, and error() shows defult_crop if the load fails.
				int res = context.getResources().getIdentifier(file.substring(0, file.length()-4), "raw",
						context.getPackageName());
				Glide.with(holder.image.getContext())
						.load(Integer.valueOf(res))
						.error(R.drawable.defult_crop)
						.into(holder.image);
			}
		}
		return convertView;
	}

	class ViewHolder {
		ImageView image;
	}
}

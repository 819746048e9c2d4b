/*
 * Shows a version prompt whose behaviour depends on forceUpdate. A forced prompt cannot be
 * dismissed by back or by an outside touch, and its cancel button closes the host activity. An
 * optional prompt shows the release notes as HTML, and its cancel button simply dismisses it.
 * Confirming calls the listener, if one is set, and for forced updates it then leaves a
 * non-cancelable waiting dialog on screen.
 */
package checkupdate;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.hyphenate.easeui.R;

import model.VersionEntity;

public class VersionDialog extends Dialog
{
	private Context context = null; 
	public VersionDialog(final Context context, VersionEntity version, final boolean forceUpdate, final VersionOnclickListener listener)
	{
		super(context, R.style.MyDialogStyle);
		this.context = context;

		LayoutInflater inflater = LayoutInflater.from(context);  
        View view = inflater.inflate(R.layout.dialog_languagepref, null);
        
        TextView content = (TextView)view.findViewById(R.id.version_content);
        // version is read only in the optional branch, so with forceUpdate true it is never
        // dereferenced.
        if(forceUpdate)
        {
        	content.setText("您当前版本过低\n必须更新后才能正常使用哦！");
        	this.setCancelable(false);//不能取消
        }
        else
        {
        	content.setText(Html.fromHtml(version.getRemark()));
            setCanceledOnTouchOutside(false);
        }
        
        TextView confirm = (TextView)view.findViewById(R.id.version_confirm);  
        confirm.setOnClickListener(new View.OnClickListener() 
        {  
            @Override  
            public void onClick(View v)
            {
				// Listener failures are caught so dismiss below still runs.
				try
				{
				    if(listener != null)
	                    listener.onConfirm();
	                if(forceUpdate)
	                	showWaitingDialog(context);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
                dismiss();  
            }  
        });
        
        TextView cancel = (TextView)view.findViewById(R.id.version_cancel);  
        cancel.setOnClickListener(new View.OnClickListener() 
        {  
            @Override  
            public void onClick(View v) 
            {  
            	// With forceUpdate true, the cast requires the context given to the constructor to
            	// be an Activity.
            	if(forceUpdate)
            		((Activity)context).finish();
            	else
            		dismiss();  
            }  
        });
        setContentView(view);
	}
	
	/**
	 * The waiting dialog is neither stored anywhere here nor cancelable, so nothing in this class
	 * closes it.
	 */
	public void showWaitingDialog(Context context)
	{
		Dialog dialog = new Dialog(context,R.style.MyDialogStyle);  
        LayoutInflater inflater = LayoutInflater.from(context);  
        View view = inflater.inflate(R.layout.dialog_comm_waiting, null);  
        dialog.setCancelable(false);  
        dialog.setContentView(view); 
        dialog.show();
	}
	
	public interface VersionOnclickListener
	{
		public abstract void onConfirm();
	}
}

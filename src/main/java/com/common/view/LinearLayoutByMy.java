package com.common.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garlaria.question.question_teacher.R;

/**
 * A voice-message row that inflates its own layout, plays an audio path with MediaPlayer on
 * onClick and shows elapsed seconds beside play/pause icons and a frame animation. A runnable
 * posted every second through the overridden handler increments times, and each dispatch then
 * either stops playback once times passes totle_time or shows the count while playing. playVoice
 * resets times to 0 and StopVoice releases the player; losing window focus or detaching also stops
 * playback, and detaching cancels the ticks that attaching restarts.
 */
public class LinearLayoutByMy extends LinearLayout{

	private ImageView img_play;
	private ImageView img_anim;
	private String voicePath = "";
	private MediaPlayer mediaPlayer = null;
	private AnimationDrawable voiceAnimation;
	private TextView tv_time;
	
	private boolean isPlay = false;
	 private int times = 1;
	 private int totle_time = 0;
	
	
	Runnable runnable  = new Runnable() {
			
			@Override
			public void run() {
				 times++;
				 
				// Reposting itself keeps a one-second tick running whether or not audio is
				// playing.
				handler.postDelayed(this, 1000);
			}
	  };
	  
	Handler handler = new Handler()
	{
		
		 @Override
         public void dispatchMessage(Message msg) 
		 {
			 // Running the posted runnable first means the check below sees the already
			 // incremented count. Example: setTime(5), then playVoice sets times to 0; ticks show
			 // 1s to 5s, and the sixth tick reaches 6, which equals 5+1, and stops playback.
			 super.dispatchMessage(msg);
			 if((totle_time+1)==times)
			 {
			 StopVoice();
			 }else
			 {
				 if(isPlay)
				 {
			 tv_time.setText(times+"s");
				 }
			 }
		 }
	};
	
	
	public LinearLayoutByMy(Context context) {
		super(context);
		init();
	}
	
    public LinearLayoutByMy(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
    
    public LinearLayoutByMy(Context context, AttributeSet attrs, int defStyle) 
    {
        super(context, attrs, defStyle);
        init();
    }

	private void init()
    {
		View view = View.inflate(getContext(),R.layout.voice_item_layout, this);
		 
		 img_play = (ImageView)view.findViewById(R.id.img_play);
		 img_anim = (ImageView)view.findViewById(R.id.img_anim);
		 tv_time = (TextView)view.findViewById(R.id.tv_time);
		 
		 if (null == mediaPlayer) {
			mediaPlayer = new MediaPlayer();
		}
		 
		 handler.postDelayed(runnable, 1000);
		 
	}
	
	
    public void onClick()
    {
    	if(!isPlay)
    	{
    		// An empty path or the literal text "null" leaves the click without effect.
    		if (("".equals(voicePath))||("null".equals(voicePath)))
			{
				
			}else
			{
			playVoice();
			}
    	}else
    	{
    		StopVoice();
    	}	 
    }
    
    public void setTime(int time)
    {
    	totle_time = time;
    	tv_time.setText(time+"s");
    }
    
    public void setDataSource(String voicePath)
    {
    	this.voicePath = voicePath;
    }
    
    boolean isPlaying = false;
    
  	public void playVoice()
  	{
  		try {
  			
  			if (mediaPlayer == null) {
  				mediaPlayer = new MediaPlayer();
  			}
  			
			// isPlaying throws IllegalStateException on a player in an invalid state, so a fresh
			// player replaces it.
			try {
				isPlaying = mediaPlayer.isPlaying();
			} catch (IllegalStateException e) {
				
				mediaPlayer = null;
				mediaPlayer = new MediaPlayer();
			}
			
  			
  			if (isPlaying) {
  				mediaPlayer.stop();
  				mediaPlayer.release();
  				mediaPlayer = new MediaPlayer();
  			}

  			mediaPlayer.setDataSource(voicePath);
  			mediaPlayer.setOnPreparedListener(preparedListener);
  			
  			// Playback starts asynchronously in preparedListener, while the animation and pause
  			// icon below switch immediately.
  			mediaPlayer.prepareAsync();

  			img_anim.setImageResource(R.drawable.animation_playing);
  			voiceAnimation = (AnimationDrawable)img_anim.getDrawable();
  			voiceAnimation.start();
  			
  			img_play.setImageResource(R.drawable.img_wentixiangq_zanting);
  			
  			times = 0;
  			
  			isPlay = true;
  		} 
  		catch (Exception e) 
  		{
  			e.printStackTrace();
  		}
  	}
  	
      public void StopVoice()
      {
    	  try {
    		  
  			// A null player means playback is already stopped, so repeated calls do nothing.
  			if (null != mediaPlayer) {
  				mediaPlayer.stop();
  				mediaPlayer.release();
  				mediaPlayer = null;			
  				img_anim.setImageResource(R.drawable.img_fabuwent_yingpiweilu);
          	    voiceAnimation.stop();
          	    isPlay = false;
          	    img_play.setImageResource(R.drawable.img_wentixiangq_bofang);
  			}
  		} catch (Exception e) {
  			e.printStackTrace();
  		}
      }
      
      /**	 
  	 * 
  	 * 准备完成后开始播放语音
  	 * */
  	MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
  		@Override
  		public void onPrepared(MediaPlayer mp) {
  			mp.start();
  		}
  	};
  	
  	@Override
  	public void onWindowFocusChanged(boolean hasWindowFocus) {
  		Log.e("TAG", "MYVIEW===========" + hasWindowFocus);
  		
  		if(!hasWindowFocus)
  		{
  			 destory();
  		}
  		
  		super.onWindowFocusChanged(hasWindowFocus);

  	}
  	
  	@Override  
    protected void onDetachedFromWindow() { 
  		
  		// Removing the tick here stops the self-reposting runnable from running after the view
  		// leaves the window; onAttachedToWindow posts it again.
  		handler.removeCallbacks(runnable);
  		destory();
  		
    	super.onDetachedFromWindow(); 
    }
  	
  	
  	@Override
  	protected void onAttachedToWindow() {
  		super.onAttachedToWindow();
  		// Removing first keeps a single pending tick even though init has already posted one.
  		handler.removeCallbacks(runnable);
  		handler.postDelayed(runnable, 1000);
  	}
  	
  	public void destory()
  	{
  		try {
  			
  		
  			StopVoice();
  			
		} catch (Exception e) {
			e.printStackTrace();
		}
  		
  	}
  	
  	
}

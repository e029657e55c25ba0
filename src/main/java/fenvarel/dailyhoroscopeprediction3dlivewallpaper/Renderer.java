/*
 * Draws an animated space scene for a live wallpaper with Rajawali. initScene builds textured
 * planes once: three star groups cloned from template planes, two fading nebulas under empty
 * parent nodes, 24 drifting comets and two copies of a zodiac sign. Touch drags, pinch gestures
 * and the accelerometer write raw offsets and a zoom value from their callbacks, and onDrawFrame
 * clamps and smooths these into the camera position, look-at point and field of view each frame.
 * Preference changes are signalled through the static Settings.actualizarPreferencias counter, and
 * onDrawFrame reloads options and swaps textures through actualizarPreferencias whenever that
 * counter changes.
 */
package fenvarel.dailyhoroscopeprediction3dlivewallpaper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.opengl.GLES20;
import android.view.Display;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ScaleGestureDetector.OnScaleGestureListener;
import android.view.Surface;
import android.view.WindowManager;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import rajawali.BaseObject3D;
import rajawali.lights.AmbientLight;
import rajawali.lights.DirectionalLight;
import rajawali.materials.SimpleMaterial;
import rajawali.materials.TextureInfo;
import rajawali.primitives.Plane;
import rajawali.renderer.RajawaliRenderer;

public class Renderer extends RajawaliRenderer implements SensorEventListener, OnScaleGestureListener {
	
	static final String TAG = "RENDERER";
	
	// Variables para controlar acelerometro
	private SensorManager mSensorManager;//administrador Sensor	
	/**
	 * Default accelerometer, registered only while the wallpaper is visible (see
	 * onVisibilityChanged).
	 */
	private Sensor mSensor;			// Sensor (acelerometro)
	
	Display display = null;
	
	public static boolean masProgramas = true;
	
	Context mContext;
	
	/**
	 * Mirrors the last visibility reported to onVisibilityChanged.
	 */
	public boolean esVisible = false;
	
	// MANEJO DE CONTROL GESTOS (ZOOM)	
	ScaleGestureDetector mScaleDetector = new ScaleGestureDetector(getContext(), this);
	 
	// ACTUALIZAR PREFERENCIAS (CONFIGURACIÓN)
	private volatile float zoom = 1;
	/**
	 * Zoom actually applied to the field of view; onDrawFrame eases it toward zoom when usezoom is
	 * on and holds it at 1 otherwise.
	 */
	private volatile float zoomFinal = 1;
	/**
	 * Pinch span seen at the previous scale callback, so each onScale reacts only to the change
	 * since the last one.
	 */
	private volatile float distanciaScale = 0;
	
	private volatile boolean accelerometer = true;
	private volatile boolean scroll = true;
	private volatile boolean spaceStars1 = false;
	private volatile boolean spaceStars2 = true;
	private volatile boolean spaceStars3 = true;
	private volatile boolean usezoom = false;
	
	/**
	 * "99" selects the cycling mode, where both nebulas fade in and out and get new textures; "1"
	 * to "7" pin nebula 1 to one image and blank nebula 2.
	 */
	private volatile String tipoNebula1 = "99";
	private volatile String tipoCamera = "1";
	
	private volatile String sizenebula = "2";
	
	private volatile float speedF = 0.5f;
	
	/**
	 * Last value of Settings.actualizarPreferencias that was applied. Starting at -1 makes the
	 * first frame reload the preferences unless the shared counter is also -1.
	 */
	private int actualizarPreferencias =-1; 
		
	// PARA ACTUALIZAR
	private volatile long lastTime = 0;
	
	
	
	// OBJETOS
	DirectionalLight light = null;
	AmbientLight light2 = null;
		
	Plane mStar1 = null;
	Plane mStar2 = null;
	Plane mStar3 = null;
	
	BaseObject3D mVacio1 = null;
	BaseObject3D mVacio2 = null;
	
	BaseObject3D mNebula1 = null;
	BaseObject3D mNebula2 = null;
	
	BaseObject3D[] starsGroup1 = null;
	BaseObject3D[] starsGroup2 = null;
	BaseObject3D[] starsGroup3 = null;
	
	BaseObject3D mSigno = null;
	BaseObject3D mSigno2 = null;
	
	int starsGroup1Contador = 0;
	int starsGroup2Contador = 0;
	int starsGroup3Contador = 0;
	
	
	/**
	 * Pointer position from the previous touch event, used to turn each move into a delta.
	 */
	private float lastX = 0;
	private float lastY = 0;
	
	/**
	 * Raw scroll offset built up by dragging, clamped by limitesScroll and smoothed into
	 * cieloX2/cieloY2.
	 */
	private volatile float cieloX = 0f;
	private volatile float cieloY = 0f;
	
	/**
	 * Smoothed scroll offset that drives the camera.
	 */
	private volatile float cieloX2 = 0f;
	private volatile float cieloY2 = 0f;
	
	/**
	 * Raw tilt from the accelerometer, already remapped for screen rotation in onSensorChanged.
	 */
	private volatile float cieloXAce = 0f;
	private volatile float cieloYAce = 0f;
	
	/**
	 * Smoothed tilt, combined with the smoothed scroll when the camera is placed.
	 */
	private volatile float cieloXAce2 = 0f;
	private volatile float cieloYAce2 = 0f;
	
	/**
	 * Running angle that decreases with elapsed time and is wrapped at -3600.
	 */
	private volatile float giroGalaxia = 0f;	
	
	TextureInfo texturaNebulaInfo1 = null;
	TextureInfo texturaNebulaInfo2 = null;
	
	TextureInfo texturaSignoInfo = null;
	TextureInfo texturaSigno2Info = null;
	
	/**
	 * Per-frame phase counters for the two nebula fades, each cycling 0..2999. Nebula 2 starts at
	 * 1500, half a cycle ahead, so one nebula is bright while the other is dark.
	 */
	private volatile int cNebula1 = 0;
	private volatile int cNebula2 = 1500;
	/**
	 * Index used to pick a nebula image. The random pick in onDrawFrame gives 1..7, and
	 * actualizarPreferencias steps it modulo 7.
	 */
	private volatile int proximaGalaxia = 0;
		
	
	/**
	 * Zodiac sign number read from preferences; 1..12 choose a sign image and any other value
	 * shows the blank image.
	 */
	private int tipoHInt = 1;
		
	// COMETAS
	final float COMETA_MIN_X = -220.0f;
	final float COMETA_MAX_X = 220.0f;
	final float COMETA_MIN_Y = 10.0f;
	final float COMETA_MAX_Y = 110.0f;
	final float COMETA_MIN_Z = 125.0f;
	final float COMETA_MAX_Z = 225.0f;
	final float COMETA_C = 80.0f;	
	
	final float COMETA_VX = 0.15f;
	final float COMETA_VY = -0.04f;
	final float COMETA_VZ = 0.00f;
	
	private volatile String comets_cantidad = "3";
	private volatile String comets_color = "1";
	private volatile String comets_size = "2";
	private volatile String comets_speed = "3";
	
	Plane mCometa = null;
	/**
	 * Fixed number of comet clones. It sizes the comet arrays below and is the upper bound for the
	 * visible count chosen in actualizarPreferencias.
	 */
	final int nCometas = 24;
	/**
	 * Parallel per-comet arrays: the same index j refers to the clone, its position c_x/c_y/c_z
	 * and its per-frame velocity c_vx/c_vy/c_vz.
	 */
	BaseObject3D [] mCometas;
	float [] c_x;
	float [] c_y;
	float [] c_z;
	float [] c_vx;
	float [] c_vy;
	float [] c_vz;
	TextureInfo texturaCometaInfo = null;
	
	/**
	 * Frame counter that drives the star twinkle and the sign pulsing; each value is used modulo 4
	 * or 6.
	 */
	private int contadorCiclos = 0;
	
	/**
	 * Looks up the default display, which onSensorChanged needs for the screen rotation, and the
	 * accelerometer. The scale detector field is initialized before this body runs, right after
	 * super(context).
	 */
	public Renderer(Context context) 			{
		super(context);
		mContext = context;		
		
		display = ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		mSensorManager = (SensorManager)context.getSystemService(Context.SENSOR_SERVICE);
		mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		
		MiColor = new Paint();				
	}
	
	Paint MiColor;

	@Override
	public final void onAccuracyChanged(Sensor sensor, int accuracy) {			
	}
		
	/**
	 * Converts the device-axis accelerometer reading into screen-relative tilt.
	 * Surface.ROTATION_180 and ROTATION_270 are the two highest rotation constants, so the >= test
	 * flips the sign for exactly those two.
	 */
	@Override
	public final void onSensorChanged(SensorEvent event) {
				
		int orientation = display.getRotation();				
		
		// ROTATION_0 and ROTATION_180 use the sensor axes with x negated. ROTATION_90 and
		// ROTATION_270 swap the axes. ROTATION_180 and ROTATION_270 turn the screen over, so both
		// signs flip.
		float giro = orientation >= Surface.ROTATION_180 ? -1 : 1;
		// Example in ROTATION_90: giro is 1, so cieloXAce takes values[1] and cieloYAce takes
		// values[0] unchanged.
		if(orientation== Surface.ROTATION_0 || orientation== Surface.ROTATION_180){ //vertical
			cieloXAce =-giro*event.values[0];
			cieloYAce = giro*event.values[1];			
		}else{ //horizontal
			cieloXAce =giro*event.values[1];
			cieloYAce =giro*event.values[0];			
		}
	}
	
	/**
	 * Registers the sensor when the wallpaper becomes visible and unregisters it when hidden.
	 * While hidden, cieloXAce/cieloYAce keep their last values.
	 */
	@Override
	public void onVisibilityChanged(boolean visible) {
		super.onVisibilityChanged(visible);				
		
		esVisible = visible;
		
		if(visible){
			mSensorManager.registerListener(this,mSensor,SensorManager.SENSOR_DELAY_GAME);
		}else{
			mSensorManager.unregisterListener(this);
		}
	}
	
	
	
	/**
	 * Builds every scene object once. The camera sits at the origin looking down +z, so all
	 * visible content is placed at positive z within the far plane of 500.
	 */
	@Override
	public void initScene() 
	{		
		setBackgroundColor(Color.BLACK);
		
		// Near plane 1 and far plane 500 bound the depth range. The farthest stars reach z 400 and
		// comets reach about z 225, so both stay inside it.
		mCamera.setFarPlane(500);
		mCamera.setNearPlane(1);        
        mCamera.setPosition(0, 0, 0);
        mCamera.setLookAt(0, 0, 20);
        
        
        // Directional light plus an ambient light at zero power.
        light = new DirectionalLight(0.3f, -0.3f, 1f);
        light.setPower(1.2f);
		light.setColor(1, 1, 1);
		
		light2 = new AmbientLight();
		light2.setPower(0.0f);
		light2.setColor(1, 1, 1);
		
		
		// ESTRELLAS 
		mStar1 = new Plane(2.5f, 2.5f, 1, 1, 1);
		// Star template: textured with alpha, additive blending and no depth writes. The template
		// is parked at (1000,1000,0) and the scene shows its clones.
		SimpleMaterial materialStar1 = new SimpleMaterial();
		materialStar1.setUseColor(false);
		mStar1.setMaterial(materialStar1);
		Bitmap bitmapStar1 = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.star1);
		mStar1.addTexture(mTextureManager.addTexture(bitmapStar1));		
		mStar1.setPosition(1000, 1000, 0);
		// Depth writes are off so overlapping translucent planes don't clip each other. With
		// GL_SRC_ALPHA, GL_ONE blending, overlapping stars add up and look brighter.
		mStar1.setDepthMaskEnabled(false);
		mStar1.setBlendingEnabled(true);
		mStar1.setBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE); 		        
        addChild(mStar1);	
        
        
        // 250 slots hold the 150 near and 80 far background stars (230 in total). The guarded
        // increment stops the counter at the array length.
        starsGroup1 = new BaseObject3D[250];
        starsGroup1Contador = 0;  
        
        // ESTRELLAS FONDO
        for(int cEstrellas=0; cEstrellas<150; cEstrellas++){        	
        	BaseObject3D vStar1 = mStar1.clone();
        	starsGroup1[starsGroup1Contador] = vStar1;
        	if(starsGroup1Contador < starsGroup1.length){
        		starsGroup1Contador++;
        	}
        	// Near background field: x in [-110,110], y in [-70,70], z in [60,170].
        	vStar1.setPosition(
        			-110.0f + (float)(220 * Math.random()),
        			-70.0f +(float)(140 * Math.random()),        			
        			60.0f + (float)(110 * Math.random()));
        	vStar1.setRotation(0, 0, 0);
        	addChild(vStar1);
        }
        
        // ESTRELLAS FONDO MAS LEJOS
        for(int cEstrellas=0; cEstrellas<80; cEstrellas++){        	
        	BaseObject3D vStar1 = mStar1.clone();
        	starsGroup1[starsGroup1Contador] = vStar1;
        	if(starsGroup1Contador < starsGroup1.length){
        		starsGroup1Contador++;
        	}
        	// Farther field, wider and deeper: x in [-200,200], y in [-130,130], z in [200,400].
        	vStar1.setPosition(
        			-200.0f + (float)(400 * Math.random()),
        			-130.0f +(float)(260 * Math.random()),        			
        			200.0f + (float)(200 * Math.random()));
        	vStar1.setRotation(0, 0, 0);
        	addChild(vStar1);
        }
        
        
        // ESTRELLAS PRIMER PLANO TAMAÑO MEDIO      
        // (estrellas pequeñas con mayor tamaño)     
        mStar2 = new Plane(3.0f, 3.0f, 1, 1, 1);
		SimpleMaterial materialStar2 = new SimpleMaterial();
		materialStar2.setUseColor(false);
		mStar2.setMaterial(materialStar2);
		Bitmap bitmapStar2 = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.star2);
		mStar2.addTexture(mTextureManager.addTexture(bitmapStar2));		
		mStar2.setPosition(1000, 1000, 0);
		mStar2.setDepthMaskEnabled(false);
		mStar2.setBlendingEnabled(true);
		mStar2.setBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE); 		        
        addChild(mStar2);
        
        // 100 slots hold 10 clusters of 2 to 4 stars each, so at most 40 stars.
        starsGroup2 = new BaseObject3D[100];
        starsGroup2Contador = 0;       
        
        
        for(int cEstrellas=0; cEstrellas<10; cEstrellas++){  
   
        	float ejex = -100 + (float)(200 * Math.random());
        	float ejey = -50 +(float)(100 * Math.random());        			
        	float ejez = 90 + (float)(120 * Math.random());
        	// (int)(2 + 2.5*r) with r in [0,1) gives 2, 3 or 4 stars per cluster.
        	int longitud = (int)(2 + 2.5 * Math.random());
        	
        	for(int rep=0; rep<longitud; rep++){  
        		
        		// Each star in a cluster is placed by a random walk of up to ±4 units per axis
        		// from the previous one, so the stars of a cluster stay close together.
        		ejex = ejex + (float)(8f * Math.random() - 4f);
        		ejey = ejey + (float)(8f * Math.random() - 4f);
        		ejez = ejez + (float)(8f * Math.random() - 4f);
        	
	        	BaseObject3D vStar2 = mStar2.clone();
	        	starsGroup2[starsGroup2Contador] = vStar2;
	        	if(starsGroup2Contador < starsGroup2.length){
	        		starsGroup2Contador++;
	        	}
	        	
	        	vStar2.setPosition(ejex, ejey, ejez);        
	        	vStar2.setRotation(0, 0, 0);
	        	addChild(vStar2);
        	}
        }
        
        
        // ESTRELLAS PRIMER PLANO MAS GRANDES              
        mStar3 = new Plane(4.2f, 4.2f, 1, 1, 1);
        SimpleMaterial materialStar3 = new SimpleMaterial();
        materialStar3.setUseColor(false);
        mStar3.setMaterial(materialStar3);
        Bitmap bitmapStar3 = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.star3);
        mStar3.addTexture(mTextureManager.addTexture(bitmapStar3));        
        mStar3.setPosition(1000, 1000, 0);
        mStar3.setDepthMaskEnabled(false);
        mStar3.setBlendingEnabled(true);
        mStar3.setBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE);               
        addChild(mStar3);               
        
        
        // 140 slots hold 20 clusters of 1 to 3 stars each, so at most 60 stars.
        starsGroup3 = new BaseObject3D[140];
        starsGroup3Contador = 0;        
                              
        
        
        // estrellas individuales
        for(int cEstrellas=0; cEstrellas<20; cEstrellas++){          	
        	float ejex, ejey, ejez;
        	
        	ejex = -110 + (float)(220 * Math.random());
        	ejey = -55 +(float)(110 * Math.random());        			
        	ejez = 70 + (float)(100 * Math.random());
        	
        	// (int)(1 + r*2.4) gives 1, 2 or 3 stars per cluster; each step wanders up to ±5 units
        	// per axis.
        	int reps = (int)(1 + Math.random()*2.4);
        	
        	for(int rep=0; rep<reps; rep++){
        		ejex = ejex + (float)(10f * Math.random() - 5f);
        		ejey = ejey + (float)(10f * Math.random() - 5f);
        		ejez = ejez + (float)(10f * Math.random() - 5f);
        	
	        	BaseObject3D vStar3 = mStar3.clone();
	        	starsGroup3[starsGroup3Contador] = vStar3;
	        	if(starsGroup3Contador < starsGroup3.length){
	        		starsGroup3Contador++;
	        	}
	        	vStar3.setPosition(ejex, ejey, ejez);     
	        	vStar3.setRotation(0, 0, 0);
	        	addChild(vStar3);
        	}
        }
        
        
        // Empty parent node. onDrawFrame moves and tilts it, which carries the nebula plane
        // attached to it.
        mVacio1 = new BaseObject3D();
		mVacio1.setVisible(true);		
		addChild(mVacio1);
        
        // NEBULOSA CENTRAL 1			        
        mNebula1 = new Plane(50.0f, 50.0f, 1, 1, 1);
		SimpleMaterial materialNebula1 = new SimpleMaterial();
		materialNebula1.setUseColor(false);
		mNebula1.setMaterial(materialNebula1);
		Bitmap bitmapNebula1 = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.nada);
		texturaNebulaInfo1 = mTextureManager.addTexture(bitmapNebula1);
		mNebula1.addTexture(texturaNebulaInfo1);		
		mNebula1.setPosition(0, 0, 0);
		mNebula1.setDepthMaskEnabled(false);
		mNebula1.setBlendingEnabled(true);
		// The nebula starts with the blank "nada" texture; actualizarPreferencias and the cycling
		// code in onDrawFrame load the real images.
		mNebula1.setConstantBlend(1, 1, 1, 1);
		// GL_CONSTANT_ALPHA, GL_ONE scales the texture by the constant blend alpha and adds it to
		// the background. onDrawFrame fades the nebula by changing that constant each frame.
		mNebula1.setBlendFunc(GLES20.GL_CONSTANT_ALPHA, GLES20.GL_ONE);
        mNebula1.setPosition(0, 0, 0);
        mNebula1.setRotation(0, 0, 0);
		mVacio1.addChild(mNebula1);
		
		
		// Second parent and nebula, set up the same way as the first; onDrawFrame places them
		// mirrored to the first pair.
		mVacio2 = new BaseObject3D();
		mVacio2.setVisible(true);		
		addChild(mVacio2);
        
		// NEBULOSA 2
		mNebula2 = new Plane(50.0f, 50.0f, 1, 1, 1);
		SimpleMaterial materialNebula2 = new SimpleMaterial();
		materialNebula2.setUseColor(false);
		mNebula2.setMaterial(materialNebula2);
		Bitmap bitmapNebula2 = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.nada);
		texturaNebulaInfo2 = mTextureManager.addTexture(bitmapNebula2);
		mNebula2.addTexture(texturaNebulaInfo2);		
		mNebula2.setPosition(0, 0, 0);
		mNebula2.setDepthMaskEnabled(false);
		mNebula2.setBlendingEnabled(true);
		mNebula2.setConstantBlend(1, 1, 1, 1);
		mNebula2.setBlendFunc(GLES20.GL_CONSTANT_ALPHA, GLES20.GL_ONE);
        mNebula2.setPosition(0, 0, 0);
        mNebula2.setRotation(0, 0, 0);
		mVacio2.addChild(mNebula2);
        
        
        // COMETA
        mCometa = new Plane(1.0f, 12.0f, 1, 1, 1);
		// Comet template: a 1 x 12 plane. Its texture is replaced when the comet colour preference
		// is applied.
		SimpleMaterial materialCometa = new SimpleMaterial();
		materialCometa.setUseColor(false);
		mCometa.setMaterial(materialCometa);
		Bitmap bitmapCometa = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.cometa_512x128_verde);		
		texturaCometaInfo = mTextureManager.addTexture(bitmapCometa);
		mCometa.addTexture(texturaCometaInfo);		
		mCometa.setPosition(1000, 1000, 0);
		mCometa.setRotation(0, 0, 0);
		mCometa.setDepthMaskEnabled(false);
		mCometa.setBlendingEnabled(true);
		mCometa.setBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE);
		addChild(mCometa);
        
        
        // Each comet starts at a random point in the box x [-220,220], y [10,110], z [125,225],
        // with velocity (0.15, -0.04, 0) per frame before scaling. The rotation of 80 about z
        // turns the tall plane to lie close to its direction of travel.
        mCometas = new BaseObject3D[nCometas];
        c_x = new float[nCometas];
        c_y = new float[nCometas];
        c_z = new float[nCometas];
        c_vx = new float[nCometas];
        c_vy = new float[nCometas];
        c_vz = new float[nCometas];
        
        for(int i=0; i<nCometas; i++){
        	mCometas[i] = mCometa.clone();
        	c_x[i] = COMETA_MIN_X + (float)((COMETA_MAX_X-COMETA_MIN_X) * Math.random());
        	c_y[i] = COMETA_MIN_Y + (float)((COMETA_MAX_Y-COMETA_MIN_Y) * Math.random());
        	c_z[i] = COMETA_MIN_Z + (float)((COMETA_MAX_Z-COMETA_MIN_Z) * Math.random());
        	c_vx[i] = COMETA_VX;
        	c_vy[i] = COMETA_VY;
        	c_vz[i] = COMETA_VZ;
        	        	
        	mCometas[i].setScale(1f);
        	mCometas[i].setPosition(c_x[i], c_y[i], c_z[i]);
        	mCometas[i].setRotation(0, 0, 80);
        	mCometas[i].setVisible(true);
        	addChild(mCometas[i]);	
        }  
		
        // HOROSCOPIO 1        
        mSigno2 = new Plane(16.0f, 14.0f, 1, 1, 1);
		// Two copies of the sign plane sharing one image, 0.2 units apart in depth. onDrawFrame
		// pulses their constant alpha three steps out of phase, so the pair shimmers.
		SimpleMaterial materialSigno2 = new SimpleMaterial();
		materialSigno2.setUseColor(false);
		mSigno2.setMaterial(materialSigno2);
		Bitmap bitmapSigno2 = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.h05_leo);
		texturaSigno2Info = mTextureManager.addTexture(bitmapSigno2);
		mSigno2.addTexture(texturaSigno2Info);		
		mSigno2.setDepthMaskEnabled(false);
		mSigno2.setBlendingEnabled(true);
		mSigno2.setBlendFunc(GLES20.GL_CONSTANT_ALPHA, GLES20.GL_ONE);
		mSigno2.setPosition(0, 2, 42.2f);
		mSigno2.setRotation(0, 15, -90);
		addChild(mSigno2);
		
		        
		// HOROSCOPIO 2		
        mSigno = new Plane(16.0f, 14.0f, 1, 1, 1);
		SimpleMaterial materialSigno = new SimpleMaterial();
		materialSigno.setUseColor(false);
		mSigno.setMaterial(materialSigno);
		Bitmap bitmapSigno = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.h05_leo);
		texturaSignoInfo = mTextureManager.addTexture(bitmapSigno);
		mSigno.addTexture(texturaSignoInfo);		
		mSigno.setDepthMaskEnabled(false);
		mSigno.setBlendingEnabled(true);
		mSigno.setBlendFunc(GLES20.GL_CONSTANT_ALPHA, GLES20.GL_ONE); 
		mSigno.setPosition(0, 2, 42);
		mSigno.setRotation(0, 15, -90);
		addChild(mSigno);
        
        // Seeds the frame timer so the first onDrawFrame sees a small elapsed time.
        lastTime = System.currentTimeMillis();
              
	}
	
	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) 
	{						
		super.onSurfaceCreated(gl, config);
	}

	@Override
	public void onSurfaceDestroyed() 
	{
		super.onSurfaceDestroyed();
	}
	
	
	/**
	 * Clamps the raw scroll offset. Portrait allows a wider horizontal range (±600) than landscape
	 * (±500); vertical is always ±400.
	 */
	void limitesScroll(){
		if(getViewportWidth()>getViewportHeight()){
		// Landscape
			if(cieloX<-500){ cieloX = -500; }
			if(cieloX>500){ cieloX = 500; }
		}else{
		// Portrait
			if(cieloX<-600){ cieloX = -600; }
			if(cieloX>600){ cieloX = 600; }			
		}
				
		
		
		if(cieloY<-400){ cieloY = -400; }
		if(cieloY>400){ cieloY = 400; }		
	}
	
	/**
	 * Turns a drag into scroll offset and passes every event to the pinch detector.
	 */
	@Override
	public void onTouchEvent(MotionEvent event) {		
		
		// Obtener las coordenadas del TOUCH
		
		float currentX = event.getX();
		float currentY = event.getY();
		
		
		switch (event.getAction()) {                        
                    case MotionEvent.ACTION_DOWN:
                                                    
                            break;
                    case MotionEvent.ACTION_MOVE:                       
                            // Delta is previous minus current, so dragging right by 30 px lowers
                            // cieloX by 30.
                            float movX = lastX - currentX;
                            float movY = lastY - currentY;
                            
                            cieloX += movX;
                            cieloY += movY;
                            limitesScroll();     
                            
                            break;
                    case MotionEvent.ACTION_UP:

                            break;
                    } // Fin switch  

            // Updated on every action, including ACTION_DOWN, so the first move of a drag is
            // measured from the touch-down point rather than from the end of the previous drag.
            lastX = currentX;
            lastY = currentY; 
            
            // MANEJO DE GESTOS
            mScaleDetector.onTouchEvent(event);
	}
	
	
	
    /**
     * Pinch zoom: spreading the fingers lowers zoom, which narrows the field of view (it
     * magnifies).
     */
    @Override
    public boolean onScale(ScaleGestureDetector detector) {
                                    
            // Obtenemos la distancia en tiempo Real
            float zoomDistanceReal = detector.getCurrentSpan();
            
            float diferenciaDistancia = zoomDistanceReal - distanciaScale;
            
            // Example: the span grows by 100 px, so zoom drops by 0.3, from 1 to 0.7. It is then
            // clamped to [0.5,1].
            zoom = zoom -diferenciaDistancia*0.003f;
            
            if(zoom>1f){ zoom = 1f; }
            if(zoom<0.5f){ zoom=0.5f; }
            
            distanciaScale = zoomDistanceReal;      
            
            return true;
    }

    /**
     * Starts each gesture from its own span so that the first onScale delta is not measured
     * against a previous gesture.
     */
    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
            distanciaScale = detector.getCurrentSpan();
            return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {                                 
    }       
    
    		
    /**
     * Per-frame update. It smooths the input, sets up the camera, fades and swaps the nebulas,
     * twinkles the stars, moves the comets, pulses the signs and finally checks for preference
     * changes.
     */
    @Override
	public void onDrawFrame(GL10 glUnused) 
	{			
    	super.onDrawFrame(glUnused);
    	
    	long now = System.currentTimeMillis();
		long elapsedTime = now - lastTime;		
		lastTime = now;
		// Elapsed time is capped at 250 ms so that a long pause (for example while hidden) doesn't
		// cause a large jump in the galaxy angle or in the number of smoothing steps.
		if(elapsedTime > 250) elapsedTime=250;
		
		// LIMITES DEL SCROLL
		limitesScroll();
		
		
		// With scrolling disabled the raw offset is held at zero every frame, so the smoothed
		// offset eases back to center.
		if(!scroll){
			cieloX = 0;
			cieloY = 0;
		}
		
		// SUAVIZADO DEL SCROLL Y DEL ACELEROMETRO
		for(int cT = 0; cT<(elapsedTime/30)+2; cT++){	
			
			
			// The loop runs elapsed/30 + 2 times (2 times at 16 ms, 10 times at the 250 ms cap),
			// so smoothing speed roughly follows real time. Camera mode "1" also lets the raw
			// scroll offset shrink by 0.3% each step, so it drifts back to center.
			if(tipoCamera.equals("1")){
				cieloX = cieloX * 0.997f;
				cieloY = cieloY * 0.997f;  
				
				// Each step moves the smoothed value 1/20 of the way toward the raw one. Example:
				// raw 100, smoothed 0 gives 5, then 9.75, and so on.
				cieloX2 = (cieloX2 * 19 + 1 * cieloX)/20.0f;
				cieloY2	= (cieloY2 * 19 + 1 * cieloY)/20.0f;
			}else{				
				cieloX2 = (cieloX2 * 19 + 1 * cieloX)/20.0f;
				cieloY2	= (cieloY2 * 19 + 1 * cieloY)/20.0f;
			}
			
			cieloXAce2 = (cieloXAce2 * 19 + 1 * cieloXAce)/20.0f;
			cieloYAce2 = (cieloYAce2 * 19 + 1 * cieloYAce)/20.0f;
			
			
		}
		
		// With the accelerometer off, both the raw and the smoothed tilt are zeroed here. This
		// happens after the smoothing loop, so no tilt reaches the camera.
		if(!accelerometer){
			cieloXAce = 0;
			cieloYAce = 0;
			
			cieloXAce2 = 0;
			cieloYAce2 = 0;
		}
		
		
		// After a pinch, zoom recovers by 0.001 per frame; from the 0.5 limit it takes 500 frames
		// to reach 1.
		if(zoom<1f){
			zoom = zoom +0.001f;
			if(zoom>1f){ zoom = 1f; }
		}
		
		if(usezoom){
			// Eases 20% of the way to zoom each frame. It snaps to zoom once within 0.0005 so it
			// doesn't approach it forever.
			zoomFinal = 0.2f * zoom + 0.8f * zoomFinal;
		}else{
			zoomFinal = 1;
		}
		
		if(Math.abs(zoom-zoomFinal)<0.0005f){
			zoomFinal = zoom;
		}
				
		
		
		// PARA UTILIZAR TODO EL fragmento DE VIEWPORT
		int ancho = getViewportWidth();
		int alto = getViewportHeight();
		
		// Field of view is 40 degrees at zoom 1 and 20 degrees at the 0.5 limit.
		float angulo = 40 * zoomFinal;
		
		mCamera.setFieldOfView(angulo);
		// The projection is rebuilt every frame from the current viewport size and field of view.
		mCamera.setProjectionMatrix(ancho, alto);
				
		// ACELERACION		
		
		if(tipoCamera.equals("3")){
			// MIRAR AL FONDO
			mCamera.setPosition(0, 0, 0);
			
			// Mode "3" keeps the camera at the origin and only turns it. Example: cieloX2=100 with
			// no tilt gives a base offset of 4, so the look-at x is 1.5*4 = 6 at depth 120.
			float sensibilidad = 1.5f;
			mCamera.setLookAt(
					sensibilidad*(cieloX2*0.04f + 0.0f - cieloXAce2), 
					sensibilidad*((-cieloY2)*0.04f - 0.5f*cieloYAce2), 
					120);
		}else{
			
			float sensibilidad = 0.5f;
			
			// MIRAR EN FRENTE
			mCamera.setPosition(
					sensibilidad*(cieloX2*0.04f + 0.0f - cieloXAce2), 
					(-cieloY2)*0.04f - 0.5f*cieloYAce2, 
					0);	
			// In the other modes the camera moves by the offset (x scaled by 0.5, y not scaled)
			// and looks at the mirrored point, so it swings around the scene center. The same
			// example gives camera x 2 and look-at x -2.
			mCamera.setLookAt(-sensibilidad*(cieloX2*0.04f + 0.0f - cieloXAce2), -sensibilidad*((-cieloY2)*0.04f - 0.5f*cieloYAce2), 120);
		}
		
		// GIRO DE LA GALAXIA PRINCIPAL
		
		
		giroGalaxia -= speedF*0.0012f*elapsedTime;
		
		// Adding 3600 once the angle passes -3600 keeps it within a bounded range.
		if(giroGalaxia<-(360.0f*10.0f)) giroGalaxia += (360.0f*10.0f);			
		
		// alto>ancho means taller than wide: the nebulas sit at z 120, 8 units off center.
		// Otherwise they come closer (z 95) and spread to 18 units in x.
		if(alto>ancho){ 
			mVacio1.setPosition(8, 8, 120);	
			mVacio1.setRotation(5, 5, 0);
			mVacio2.setPosition(-8, -8, 120);
			mVacio2.setRotation(-5, -5, 0);
			
		}else{
			mVacio1.setPosition(18, 8, 95);
			mVacio1.setRotation(5, 5, 0);
			mVacio2.setPosition(-18, -8, 95);
			mVacio2.setRotation(-5, -5, 0);
		}
		
		
		// The counters advance once per frame, not by elapsed time, so a full fade cycle takes
		// 3000 frames.
		if(tipoNebula1.equals("99")){
			cNebula1++;
			if(cNebula1>3000-1){ cNebula1=0; }	
			
			cNebula2++;
			if(cNebula2>3000-1){ cNebula2=0; }				
		}
		
		
		float mVelocidadN = 0.0008f;
		         
		// The alpha follows brillo: 0.9 at counter 0, 0 within 375 frames of 1500. In fixed modes
		// nebula 1 is fully shown and nebula 2 fully hidden.
		if(tipoNebula1.equals("99")){
		mNebula1.setConstantBlend(
				brillo(cNebula1, 3000, mVelocidadN), 
				brillo(cNebula1, 3000, mVelocidadN), 
				brillo(cNebula1, 3000, mVelocidadN), 
				brillo(cNebula1, 3000, mVelocidadN));	
		
		mNebula2.setConstantBlend(
				brillo(cNebula2, 3000, mVelocidadN), 
				brillo(cNebula2, 3000, mVelocidadN), 
				brillo(cNebula2, 3000, mVelocidadN), 
				brillo(cNebula2, 3000, mVelocidadN));	
		}else{
			mNebula1.setConstantBlend(1, 1, 1, 1);
			mNebula2.setConstantBlend(0, 0, 0, 0);
		}	
				
						
					
		
		if(tipoNebula1.equals("99")){
			// A nebula's texture is swapped exactly at counter 1500, where brillo gives 0, so the
			// change happens while that nebula is invisible.
			if(cNebula1==1500){
				
				// (int)(r*6.95)+1 gives 1..7, so dameGalaxia receives 2..8; 8 is outside its table
				// and gives the space1 default.
				proximaGalaxia = (int)(Math.random()*6.95) + 1;				
				
				mNebula1.removeTexture(texturaNebulaInfo1);
				mTextureManager.removeTexture(texturaNebulaInfo1);
				// The old texture is detached and removed from the manager before the new bitmap
				// is added, so only one nebula texture per plane stays registered.
				Bitmap bitmapNebula1 = BitmapFactory.decodeResource(mContext.getResources(), dameGalaxia(proximaGalaxia+1));
				texturaNebulaInfo1 = mTextureManager.addTexture(bitmapNebula1);
				mNebula1.addTexture(texturaNebulaInfo1);		
				
			}
			
			if(cNebula2==1500){	
				
				proximaGalaxia = (int)(Math.random()*6.95) + 1;
				
				mNebula2.removeTexture(texturaNebulaInfo2); 
				mTextureManager.removeTexture(texturaNebulaInfo2);				
				Bitmap bitmapNebula2 = BitmapFactory.decodeResource(mContext.getResources(), dameGalaxia(proximaGalaxia+1));
				texturaNebulaInfo2 = mTextureManager.addTexture(bitmapNebula2);
				mNebula2.addTexture(texturaNebulaInfo2);			
			}
		}
		
		// Twinkle: each star's scale steps through 0.9, 0.95, 1.0, 1.05 frame by frame. Adding the
		// star index staggers neighbours so they don't pulse together.
		contadorCiclos++;		
		
		
		if(spaceStars1){ // GRUPO 1
			 
			for(int cSta1 = 0; cSta1<starsGroup1Contador; cSta1++){
				if(starsGroup1[cSta1]!=null){
					starsGroup1[cSta1].setScale(0.9f +  ((contadorCiclos+cSta1) % 4  )*0.05f );
				}
			}
		}
		
		if(spaceStars2){ // GRUPO 2
			for(int cSta2 = 0; cSta2<starsGroup2Contador; cSta2++){
				if(starsGroup2[cSta2]!=null){
					starsGroup2[cSta2].setScale(0.9f +  ((contadorCiclos+cSta2) % 4  )*0.05f );
				}
			}
		}
		
		if(spaceStars3){ // GRUPO 3
			for(int cSta3 = 0; cSta3<starsGroup3Contador; cSta3++){
				if(starsGroup3[cSta3]!=null){
					starsGroup3[cSta3].setScale(0.9f +  ((contadorCiclos+cSta3) % 4  )*0.05f );
				}
			}
		}
		
		
		// MANEJO DE COMETAS --
		
		float mFactorComets = 1;
		
		// Comet size preference "1" and "3" scale comets to 0.6 and 1.6; any other value keeps 1.
		// Speed "1", "3" and "4" give 0.5, 2.5 and 7; others keep 1.
		if(comets_size.equals("1")) { mFactorComets = 0.6f; }
		if(comets_size.equals("3")) { mFactorComets = 1.6f; }
		
		float mFactorCometsV = 1.00f;
		if(comets_speed.equals("1")) { mFactorCometsV = 0.5f; }
		if(comets_speed.equals("3")) { mFactorCometsV = 2.5f; }
		if(comets_speed.equals("4")) { mFactorCometsV = 7f; }
		
		for(int j=0; j<nCometas; j++){
			// nA is redrawn every frame in [1.0,1.11), which makes each comet flicker in size.
			float nA = (float)Math.random() * 0.11f + 1.0f;
			
			// Fixed per-index factors (0.8..1.2 in x, 0.7..1.3 in y) vary shape and speed between
			// comets. Example: comet 0 at speed "3" moves 0.15*2.5*0.8 = 0.3 units in x per frame.
			float vVariableX = (j % 5 + 8.0f) * 0.1f;
			float vVariableY = (j % 7 + 7.0f) * 0.1f;
			
			mCometas[j].setScale(mFactorComets * nA * vVariableX,  mFactorComets * nA * vVariableY, mFactorComets);
			c_x[j] = c_x[j] + c_vx[j] * mFactorCometsV*vVariableX;
			c_y[j] = c_y[j] + c_vy[j] * mFactorCometsV*vVariableY;
			c_z[j] = c_z[j] + c_vz[j] * mFactorCometsV;
			
			
			// A comet that leaves the x range by more than 1 unit restarts at the left edge with a
			// new random height and depth and the base velocity. x velocity is positive, so comets
			// leave on the right.
			if(c_x[j]<COMETA_MIN_X-1|| c_x[j]>COMETA_MAX_X+1){
				c_x[j] = COMETA_MIN_X;
	        	c_y[j] = COMETA_MIN_Y + (float)((COMETA_MAX_Y-COMETA_MIN_Y) * Math.random());
	        	c_z[j] = COMETA_MIN_Z + (float)((COMETA_MAX_Z-COMETA_MIN_Z) * Math.random());
	        	
	        	c_vx[j] = COMETA_VX;
	        	c_vy[j] = COMETA_VY;
	        	c_vz[j] = COMETA_VZ;
	        	
			}
		
			mCometas[j].setPosition(c_x[j], c_y[j], c_z[j]);
		}
		
		
				
		
		// BRILLO - ALPHA
		float mBRILLO_CONSTANT = 0.4f+ ((contadorCiclos+0) % 6) * 0.03f;
		// The signs' alpha steps through 0.40..0.55 over 6 frames; the second sign is offset by 3
		// steps.
		mSigno.setConstantBlend(mBRILLO_CONSTANT, mBRILLO_CONSTANT, mBRILLO_CONSTANT, mBRILLO_CONSTANT);		
		
		float mBRILLO_CONSTANT2 = 0.4f+ ((contadorCiclos+3) % 6) * 0.03f;
		mSigno2.setConstantBlend(mBRILLO_CONSTANT2, mBRILLO_CONSTANT2, mBRILLO_CONSTANT2, mBRILLO_CONSTANT2);			
		
		
		
		// The counter from Settings is compared with the copy kept here, so a change to it
		// triggers one reload inside the draw callback, where the texture calls below run.
		if(Settings.actualizarPreferencias != actualizarPreferencias ){
			 actualizarPreferencias = Settings.actualizarPreferencias;			  
			 actualizarPreferencias();			
		}
	}
			
	
	/**
	 * Reads all options and rebuilds what depends on them: comet count and texture, star group
	 * visibility, both nebula textures and scales, and the sign texture. It relies on initScene
	 * having created every object.
	 */
	void actualizarPreferencias(){
		// Any exception ends the reload quietly and skips the rest of the steps. For example, a
		// non-numeric horoscope preference makes parseInt throw before comets, stars and nebulas
		// are updated.
		try{
		Bitmap bitmapNebula = null;
		
			tipoNebula1 = this.preferences.getString("nebula1", "99"); 
				
			// OPCIONES 1
			
			accelerometer = this.preferences.getBoolean("accelerometer",true);
            scroll = this.preferences.getBoolean("scroll",true);
            
            sizenebula = this.preferences.getString("sizenebula","2");
			
			// OPCIONES 2
            spaceStars1 = this.preferences.getBoolean("spacestars1",false);
            spaceStars2 = this.preferences.getBoolean("spacestars2",true);
            spaceStars3 = this.preferences.getBoolean("spacestars3",true);
            
            tipoCamera = this.preferences.getString("camera", "1"); 
            
            usezoom = this.preferences.getBoolean("usezoom",false);
            
            tipoHInt = Integer.parseInt(this.preferences.getString("livewallpaper_horoscopo", "1"));
            
            
            comets_cantidad = this.preferences.getString("comets_cantidad", "3");
            comets_color = this.preferences.getString("comets_color", "1"); 
            comets_size = this.preferences.getString("comets_size", "2");
            comets_speed = this.preferences.getString("comets_speed", "3");
            
            
            // All comets are hidden first, then the first nCometasV are shown. Values "1" or
            // unknown show none, "2" shows 3, "3" shows 6, "4" shows 12 and "5" shows all 24.
            for(int i=0; i<nCometas; i++){
            	mCometas[i].setVisible(false);
            }
            
            int nCometasV = 0;
            
            if(comets_cantidad.equals("1")) { nCometasV = 0;}
            if(comets_cantidad.equals("2")) { nCometasV = 3;}
            if(comets_cantidad.equals("3")) { nCometasV = 6;}
            if(comets_cantidad.equals("4")) { nCometasV = 12;}
            if(comets_cantidad.equals("5")) { nCometasV = 24;}
            
            if(nCometasV>0){
            	for(int i=0; i<nCometasV; i++){
            		mCometas[i].setVisible(true);
            	}
            }
            
            // The comet texture is replaced on the template plane. Colours "1", "2" and "3" pick
            // blue, green and red; any other value leaves bitmapCometa null for addTexture.
            mCometa.removeTexture(texturaCometaInfo);
			mTextureManager.removeTexture(texturaCometaInfo);
            
            Bitmap bitmapCometa = null;
                       
            if(comets_color.equals("1")) {            	
            	bitmapCometa = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.cometa_512x128_azul);            	
            }
            
            if(comets_color.equals("2")) {
            	bitmapCometa = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.cometa_512x128_verde);
            }
            
            if(comets_color.equals("3")) {
            	bitmapCometa = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.cometa_512x128_rojo);
            }           
            
            texturaCometaInfo = mTextureManager.addTexture(bitmapCometa);
         	mCometa.addTexture(texturaCometaInfo);
                      
			
			// Visibility is set from each group's switch. onDrawFrame only rescales the groups
			// whose switch is on.
			if(spaceStars1){ // GRUPO 1
				for(int cSta=0; cSta<starsGroup1Contador; cSta++){
					if(starsGroup1[cSta]!=null){
						starsGroup1[cSta].setVisible(true);            	
					}
				}            
        	}else{
        		for(int cSta=0; cSta<starsGroup1Contador; cSta++){
        			if(starsGroup1[cSta]!=null){
        				starsGroup1[cSta].setVisible(false);            	
        			}
        		}
        	}
			
			if(spaceStars2){ // GRUPO 2
				for(int cSta=0; cSta<starsGroup2Contador; cSta++){
					if(starsGroup2[cSta]!=null){
						starsGroup2[cSta].setVisible(true);            	
					}
				}
			}else{
				for(int cSta=0; cSta<starsGroup2Contador; cSta++){
					if(starsGroup2[cSta]!=null){
						starsGroup2[cSta].setVisible(false);            	
					}
				}
			}
			
			if(spaceStars3){ // GRUPO 3
				for(int cSta=0; cSta<starsGroup3Contador; cSta++){
					if(starsGroup3[cSta]!=null){
						starsGroup3[cSta].setVisible(true);            	
					}
				}
			}else{
				for(int cSta=0; cSta<starsGroup3Contador; cSta++){
					if(starsGroup3[cSta]!=null){
						starsGroup3[cSta].setVisible(false);            	
					}
				}
			}			
			
		
		
		// Nebula 1 gets its fixed image for "1".."7". In cycling mode "99" it gets the image after
		// proximaGalaxia, and the index then steps modulo 7. An unmatched value leaves
		// bitmapNebula null.
		mNebula1.setVisible(true); 
        mNebula1.removeTexture(texturaNebulaInfo1);
		mTextureManager.removeTexture(texturaNebulaInfo1);
		
		if(tipoNebula1.equals("1")){			
			 bitmapNebula = BitmapFactory.decodeResource(mContext.getResources(), dameGalaxia(1));			 
			 
		}else if(tipoNebula1.equals("2")){			
			 bitmapNebula = BitmapFactory.decodeResource(mContext.getResources(), dameGalaxia(2));			 
			 
		}else if(tipoNebula1.equals("3")){			
			bitmapNebula = BitmapFactory.decodeResource(mContext.getResources(), dameGalaxia(3));
			 
		}else if(tipoNebula1.equals("4")){			
			bitmapNebula = BitmapFactory.decodeResource(mContext.getResources(), dameGalaxia(4));
			 
		}else if(tipoNebula1.equals("5")){			
			bitmapNebula = BitmapFactory.decodeResource(mContext.getResources(), dameGalaxia(5));	 
		
		}else if(tipoNebula1.equals("6")){			
			bitmapNebula = BitmapFactory.decodeResource(mContext.getResources(), dameGalaxia(6));	 
		
		}else if(tipoNebula1.equals("7")){
			bitmapNebula = BitmapFactory.decodeResource(mContext.getResources(), dameGalaxia(7));	
		
		}else if(tipoNebula1.equals("99")){
			// Example: proximaGalaxia 3 loads space4 here, then steps to 4, so nebula 2 below
			// loads space5.
			bitmapNebula = BitmapFactory.decodeResource(mContext.getResources(), dameGalaxia(proximaGalaxia+1));	
			proximaGalaxia = (proximaGalaxia+1) % 7;
			
		}	
		
		texturaNebulaInfo1 = mTextureManager.addTexture(bitmapNebula);
		mNebula1.addTexture(texturaNebulaInfo1);	
		
// ------- Segunda nebulosa ------------------------------------------		
		mNebula2.setVisible(true); 
        mNebula2.removeTexture(texturaNebulaInfo2);
		mTextureManager.removeTexture(texturaNebulaInfo2);
		
		// Only cycling mode gives nebula 2 a real image; otherwise it gets the blank image and
		// onDrawFrame keeps its alpha at 0.
		if(tipoNebula1.equals("99")){
			Bitmap bitmapNebula2 = BitmapFactory.decodeResource(mContext.getResources(), dameGalaxia(proximaGalaxia+1));
			texturaNebulaInfo2 = mTextureManager.addTexture(bitmapNebula2);
			mNebula2.addTexture(texturaNebulaInfo2);	
			proximaGalaxia = (proximaGalaxia+1) % 7;
		}else{
			Bitmap bitmapNebula2 = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.nada);
			texturaNebulaInfo2 = mTextureManager.addTexture(bitmapNebula2);
			mNebula2.addTexture(texturaNebulaInfo2);	
		}
		
		// Both sign textures are removed before one decoded bitmap is registered twice, once for
		// each plane.
		mSigno.removeTexture(texturaSignoInfo);
		mTextureManager.removeTexture(texturaSignoInfo);
		
		mSigno2.removeTexture(texturaSigno2Info);
		mTextureManager.removeTexture(texturaSigno2Info);
		
		Bitmap bitmapSigno;
		 
		// HOROSCOPO
		if(tipoHInt == 1){
			// Sign numbers 1..12 map in order to the twelve sign images; anything else shows the
			// blank image.
			bitmapSigno = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.h01_aries);
		}else if(tipoHInt == 2){
			bitmapSigno = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.h02_tauro);
		}else if(tipoHInt == 3){
			bitmapSigno = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.h03_geminis);
		}else if(tipoHInt == 4){
			bitmapSigno = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.h04_cancer);
		}else if(tipoHInt == 5){
			bitmapSigno = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.h05_leo);
		}else if(tipoHInt == 6){
			bitmapSigno = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.h06_virgo);
		}else if(tipoHInt == 7){
			bitmapSigno = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.h07_libra);
		}else if(tipoHInt == 8){
			bitmapSigno = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.h08_escorpio);
		}else if(tipoHInt == 9){
			bitmapSigno = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.h09_sagitario);
		}else if(tipoHInt == 10){
			bitmapSigno = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.h10_capricornio);
		}else if(tipoHInt == 11){
			bitmapSigno = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.h11_acuario);
		}else if(tipoHInt == 12){
			bitmapSigno = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.h12_piscis);
		}else{
			bitmapSigno = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.nada);
		}
		
		texturaSignoInfo = mTextureManager.addTexture(bitmapSigno);
		mSigno.addTexture(texturaSignoInfo);
		
		texturaSigno2Info = mTextureManager.addTexture(bitmapSigno);
		mSigno2.addTexture(texturaSigno2Info);
		
		// Nebula size "1", "2" and "3" scale both nebulas to 1.4, 1.7 and 2; any other value keeps
		// the previous scale.
		if(sizenebula.equals("1")){
			
			mNebula1.setScale(1.4f);
			mNebula2.setScale(1.4f);
			
		}else if(sizenebula.equals("2")){		
			mNebula1.setScale(1.7f);
			mNebula2.setScale(1.7f);
			
		}else if(sizenebula.equals("3")){
			mNebula1.setScale(2f);
			mNebula2.setScale(2f);
			
		}
		
		}catch(Exception e){}
	}
	
	/**
	 * Triangle fade: distance of cont from cMax/2, times fVel, minus 0.3, clamped to [0,1].
	 * Example with cMax 3000 and fVel 0.0008: cont 0 gives 1.2-0.3 = 0.9, cont 1000 gives 0.1, and
	 * cont 1500 gives 0.
	 */
	float brillo(int cont, int cMax, float fVel){
		
		// The same variable is reused to hold the distance from the midpoint, so the result
		// doesn't depend on which side of the midpoint cont lies.
		int contV = cMax/2;
		
		if(cont<contV){
			contV = contV - cont;
		}else{
			contV = cont - contV;
		}
		
		float resultado = 0.0f + (fVel * contV) - 0.3f;
		
		if(resultado<0){
			resultado = 0;
		}
		
		if(resultado>1){
			resultado = 1;
		}
		
		return resultado;		
	}
	
	/**
	 * Maps 1..7 to the seven space images; any other number, including 8, falls back to space1.
	 */
	int dameGalaxia(int numero){
		
		int resultado = R.drawable.space1;
		
		if(numero==1) resultado =  R.drawable.space1;
		if(numero==2) resultado =  R.drawable.space2;
		if(numero==3) resultado =  R.drawable.space3;
		if(numero==4) resultado =  R.drawable.space4;
		if(numero==5) resultado =  R.drawable.space5;
		if(numero==6) resultado =  R.drawable.space6;
		if(numero==7) resultado =  R.drawable.space7;
		
		return resultado;
	}

}

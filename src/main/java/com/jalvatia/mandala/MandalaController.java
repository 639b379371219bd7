package com.jalvatia.mandala;

import com.jalvatia.geometry.PolarPoint;
import com.jalvatia.geometry.ValueTransferable;
import com.jalvatia.shape.CompoundShape;
import com.jalvatia.shape.Shape;
import com.jalvatia.shape.ShapeData;
import com.jalvatia.shape.ShapeMakerClient;

import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.Paint;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.geom.Point2D;

import javax.swing.JDialog;
import javax.swing.JMenuBar;

//connects the shape palettes, the status bar and the shape collection
public final class MandalaController implements PaletteListener, ShapeActionListener
, TransformPaletteListener, ShapeMakerClient, KeyEventDispatcher
{
	ShapePalette shapePalette;
	TransformPalette transformPalette;
	RingShapePalette ringShapePalette;
	Sidebar colorPalette;//the color swatch used to change the selected shape
	StatusPanel statusBar;
	JMenuBar menuBar;
	
	private DialogHost host;

	ShapeCollection shapes;
	
	KeyboardFocusManager focusManager;
	
	Shape selectedShape;
	
	Point2D lastPoint;//the previous mouse location
	Point2D anchorPoint;//the location of the last selection.
	
	Point2D dragStart;//the center point of the shape to be rotated. Basically, it's the origin to use for pointer rotation
	PolarPoint previousPoint;
	private boolean visible;
	boolean selectionPending;
	
	boolean ready = true;//indicates that the palette is visible and ready to paint.

	boolean useRingShapePalette;//if true, then mouse handling primitives should affect ringShapePalette
	private boolean canvasUpdating;
	
	int selectedIndex;//for dragRotate
	int modifierState;
	Integer lastIndex;//last handle value reported by the shape
	Double startAngle;//pointer angle at the start of a rotation
	Double baseAngle;
	private int rotateMask = InputEvent.ALT_DOWN_MASK;//alt key
	private int modifierMask = InputEvent.META_DOWN_MASK;//meta key
	private int functionKey;
	
	private int eventCount = 0;
	
	
	
	public MandalaController(DialogHost host, ShapeCollection shapes){
		
		this.host = host;
		this.shapes = shapes;
	}
	/**Return the name of the shape collection in quotes.*/
	public final String getQuotedName(){
		return "\"" + shapes.getName() + "\"";
	}
	/**used for status*/
	public final String getStatusText(){
		
		if(canvasUpdating) return "canvas updating";
		if(selectedShape==null){
			int n = shapes.size();
			// For example "1 shape - no selection" or "3 shapes - no selection".
			return n + ((n==1)?" shape":" shapes") + " - no selection";
		}else{
			String shapeKind = selectedShape.getKind();
			
			boolean selectedChild = false;
			// Shapes with alternate data get " (TF)" appended to their kind.
			if(selectedShape.getData().isAlternate()){
				shapeKind += " (TF)";
			}
			if(selectedShape instanceof CompoundShape){
				selectedChild = ((CompoundShape)selectedShape).isHighlighted();
				if(selectedChild){
					return shapeKind + " individually selected";//the selected shape is an individual child
				}
			}
			return shapeKind + " selected";//the selected shape is an entire complex
		}
	}
	/**used for status*/
	public final void setCanvasUpdating(boolean yesNo){
		canvasUpdating = yesNo;
		statusBar.setCanvasStatus(getStatusText());
	}
	
	public final String getDescription(){
		return
		shapes.getDescription();
	}
	/**Used to select a shape if the mouse is currently over it.
	 * @param pip		mouse location.*/
	public final void selectAt(Point2D pip){
		
		int j;
		// Searches from the last shape down, so where shapes overlap, the one with the highest
		// index wins.
		for(j=(shapes.size()-1);j>=0;j--){
			if(shapes.getShape(j).containsPoint(pip)){
				// With the rotate mask held, property 15 is set for the hit shape instead of 8.
				boolean highlightChild = (modifierState & rotateMask) == rotateMask;
				if(highlightChild){
					shapes.setProperty(15, j);
				}else{
					shapes.setProperty(8, j);//entire shape
				}
				return;
			}
		}
		// Reached only when no shape contains the point.
		shapes.setProperty(9, null);//no selection
		return;
	}
	/**Rotate a single object's contents.*/
	public final void dragRotate(Point2D pip){

		PolarPoint msg = new PolarPoint(pip, dragStart);
		handle:
		if(pip.distance(dragStart) != lastPoint.distance(dragStart)){
			if((modifierState & rotateMask) != rotateMask){//no handle moves while the rotation key is pressed
				int ptNum = selectedShape.moveHandle(selectedIndex, pip);
				// 999999999 means the shape reported no handle. The last reported index is reused
				// instead, and if there is none, the handle step is skipped.
				if(ptNum==999999999){//no message from the source
					if(lastIndex==null) break handle;
					ptNum = lastIndex;
				}else{
					lastIndex = ptNum;
				}
				if(!useRingShapePalette)
					shapePalette.setFromValue(selectedIndex, new ValueTransferable(ptNum));
				else{
					ringShapePalette.applyValue(selectedIndex, new ValueTransferable(ptNum));
				}
			} 
		}
		
		//if the angle is different, do the rotation
		if(msg.theta != previousPoint.theta){
			if((modifierState & rotateMask) == rotateMask){
				// The first rotating drag event only records the start angle and the slider's
				// current value. Later events rotate relative to these.
				if(startAngle == null){
					startAngle = msg.theta;
					
					double startSpin = 0.0;
					if(!useRingShapePalette){
						ValueTransferable startVal;
						if(shapePalette.rotationSlider.noValue){
							startVal = new ValueTransferable(shapePalette.rotationSlider.getScaledValue());
						}else{
							startVal =new ValueTransferable(shapePalette.rotationSlider.slider.getValue());
						}
						startSpin = ((Number)startVal.getValue()).doubleValue();
					}else{
						ValueTransferable startVal;
						if(ringShapePalette.rotationSlider.noValue){
							startVal = new ValueTransferable(ringShapePalette.rotationSlider.getScaledValue());
						}else{
							startVal =new ValueTransferable(ringShapePalette.rotationSlider.slider.getValue());
						}
						startSpin = ((Number)startVal.getValue()).doubleValue();
					}
					baseAngle = startSpin;
				}else{
					int count = selectedShape.getPointCount();
					// The offset is wrapped into 0..2π and inverted to a fraction of a turn. For
					// example, offset π/2 with 4 points and baseAngle 0.1 gives 0.75*4+0.1 = 3.1,
					// which is reduced to 0.1. A result of exactly 1.0 is left as is.
					double offset = msg.theta - startAngle;//offset the starting value
					if(offset<0.0){
						offset += (2.0*Math.PI);
					}
					double invertedOffset = (2.0*Math.PI) - offset;
					invertedOffset /= 2.0*Math.PI;

					double  w = invertedOffset*count + baseAngle;
					while(w > 1.0){w -= 1.0;}
					boolean childHighlighted = false;
					if(selectedShape instanceof CompoundShape){
						childHighlighted = ((CompoundShape)selectedShape).isHighlighted();
					}
					// The target panel here depends on whether a compound shape's child is
					// highlighted, not on useRingShapePalette, which chose the start value.
					if(!childHighlighted){
						shapePalette.setFromValue(5, new ValueTransferable(w));
					}else{
						ringShapePalette.applyValue(5, new ValueTransferable(w));
					}
				}
			}
		}
	}
	
	@Override
	public final void setRingShapePaletteVisible(boolean flag){
		visible = flag;
		if(ringShapePalette!=null){
			ringShapePalette.setVisible(visible);
			host.showDialog(ringShapePalette, visible);
		}
	}
	
	@Override
	public final void setShapeConfig(String[] config){
		if(transformPalette!=null)
			transformPalette.setLabelValues(config);
	}
	
	@Override
	public final int getZoom(){
		return host.getZoom();
	}
	
	@Override
	public final void showDialog(JDialog dialog, boolean b){
		host.showDialog(dialog, b);
	}
	@Override
	public void refresh(){
		// Acts only while the palette is not ready and a selection is pending.
		if(!ready && selectionPending){
			shapes.setProperty(25, null);
		}
	}
	
	@Override
	public final void onVisibilityChanged(){
		refresh();
	}
	
	@Override
	public final void configure(String[] params){
		if(shapePalette!=null){
			shapePalette.loadConfig(params);
		}
		if(transformPalette!=null){
			transformPalette.setValues(params, false);
		}

	}
	
	@Override
	public final void actionPerformed(ActionEvent evt){
		
		eventCount++;
		
		// The cast requires a ShapeEvent. Payloads by ID: 8 and 25 carry a Shape, 20 and 21 a
		// Paint, 22 a Float and 23 a Point.
		ShapeEvent source = (ShapeEvent)evt;
		switch(source.getID()){
		case 0:{
			statusBar.setCanvasStatus(getStatusText());
			statusBar.setFileStatus(getDescription());
			statusBar.setName(getQuotedName());
			return;
		}case 3:{
			statusBar.setFileStatus(getDescription());
			return;
		}case 5:{
			statusBar.setFileStatus(getDescription());
			return;
		}case 8:{//a whole shape was selected
			selectedShape = (Shape)source.payload;
			
			ShapeData data = selectedShape.getData();
			colorPalette.adopt(data);
			shapePalette.adopt(data);
			ringShapePalette.adopt(data);
			transformPalette.adopt(data);
			statusBar.setCanvasStatus(getStatusText());

			selectionPending = true;
			return;
		}case 9:{//selection cleared
			selectedShape = null;
			selectionPending = false;
			statusBar.setCanvasStatus(getStatusText());
			return;
		}case 10:{
			statusBar.setName(getQuotedName());
			return;
		}case 11:{//clears all selection and drag state
			selectedShape = null;
			lastPoint = null;
			previousPoint = null;
			selectionPending = false;
			useRingShapePalette = false;
			canvasUpdating = false;
			statusBar.setCanvasStatus(getStatusText());
			statusBar.setFileStatus(getDescription());
			statusBar.setName(getQuotedName());
			return;
		}case 12:{
			// Cases 12, 20, 21, 22 and 25 break instead of returning, so they reach the file
			// status update after the switch.
			break;
		}case 13:{
			statusBar.setFileStatus(getDescription());
			statusBar.setCanvasStatus(getStatusText());
			return;
		}case 20:{
			ringShapePalette.setPrimaryPaint((Paint)source.payload);
			break;
		}case 21:{
			ringShapePalette.setSecondaryPaint((Paint)source.payload);
			break;
		}case 22:{
			float width = (Float)source.payload;
			ringShapePalette.previewMaker.setStrokeWidth(width);
			// The output shape is rebuilt from the preview so it picks up the new stroke width.
			ringShapePalette.outputMaker.setShape(ringShapePalette.previewMaker.buildShape());
			break;
		}case 23:{
			anchorPoint = (Point)source.payload;
			return;
		}case 25:{
			selectedShape = (Shape)source.payload;
			setCanvasUpdating(true);
			break;
		}case 30:{
			statusBar.setFileStatus(getDescription());
			return;
		}
		default:
			return;
		}
		statusBar.setFileStatus(getDescription());
	}
	
	//F1-F4 move the focus to the matching slider of the active palette.
	@Override
	public final boolean dispatchKeyEvent(KeyEvent kev){
		int e = kev.getModifiersEx();
		
		// When the modifier mask is held, the key is sent to the menu bar, and returning true
		// stops any further dispatch.
		if((e & modifierMask) == modifierMask){//menu shortcut mask (bitmap). the result is concerned with 256.
			focusManager.redispatchEvent(menuBar, kev);
			
			return true;//Cause the Focus Manager to do nothing.
		}
		if(kev.getID() == KeyEvent.KEY_PRESSED){
			int code = kev.getKeyCode();
			if(code>=KeyEvent.VK_F1 && code<=KeyEvent.VK_F4){//press F1 to select size in a palette
				// F1 to F4 map to 2 to 5, which focus the size, width, count and rotation sliders of
				// the shape palette, or of the ringshape palette when it is in use. A disabled slider
				// does not take focus.
				switch(code){
				case KeyEvent.VK_F1:functionKey = 2;break;
				case KeyEvent.VK_F2:functionKey = 3;break;
				case KeyEvent.VK_F3:functionKey = 4;break;
				case KeyEvent.VK_F4:functionKey = 5;break;
				default:return false;
				}
				if(!useRingShapePalette){
					switch(functionKey){
					case 2:if(shapePalette.sizeSlider.isEnabled()){shapePalette.sizeSlider.requestFocus();}break;
					case 3:if(shapePalette.widthSlider.isEnabled()){shapePalette.widthSlider.requestFocus();}break;
					case 4:if(shapePalette.countSlider.isEnabled()){shapePalette.countSlider.requestFocus();}break;
					case 5:if(shapePalette.rotationSlider.isEnabled()){shapePalette.rotationSlider.requestFocus();}break;
					}
				}else{
					switch(functionKey){
					case 2:if(ringShapePalette.sizeSlider.isEnabled()){ringShapePalette.sizeSlider.requestFocus();}break;
					case 3:if(ringShapePalette.widthSlider.isEnabled()){ringShapePalette.widthSlider.requestFocus();}break;
					case 4:if(ringShapePalette.countSlider.isEnabled()){ringShapePalette.countSlider.requestFocus();}break;
					case 5:if(ringShapePalette.rotationSlider.isEnabled()){ringShapePalette.rotationSlider.requestFocus();}break;
					}
				}
				return true;
			}else{
				// functionKey stays nonzero from an F1 to F4 press until its release.
				if(functionKey != 0){
					// VK_LEFT through VK_DOWN covers the four arrow keys.
					if(code>=KeyEvent.VK_LEFT && code<=KeyEvent.VK_DOWN){
						//arrow keys are consumed while a function key is held
						return true;
					}else{
						return false;
					}
				}else{
					return false;
				}
			}
		}else if(kev.getID() == KeyEvent.KEY_RELEASED){
			int code = kev.getKeyCode();
			if(code>=KeyEvent.VK_F1 && code<=KeyEvent.VK_F4){
				// Releasing any of F1 to F4 clears functionKey, even if another of them is still
				// held.
				functionKey = 0;
				return true;
			}else{
				return false;
			}
		}else{
			return false;
		}
	}
}

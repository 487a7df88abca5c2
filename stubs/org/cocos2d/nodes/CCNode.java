// Stand-in for the cocos2d-android engine: only the members that the game calls. It draws nothing.
package org.cocos2d.nodes;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

/**
 * A node of the scene tree: children kept in z order, a position in the parent's space (y up),
 * scale about the anchor point, schedules and actions that the director steps while the node is
 * in the running scene.
 */
public class CCNode {
	private final List<CCNode> children = new ArrayList<CCNode>();
	private CCNode parent;
	private int zOrder;
	private int tag = -1;
	private Object userData;
	private boolean visible = true;
	private boolean running;
	private final CGPoint position = CGPoint.zero();
	private float scaleX = 1, scaleY = 1;
	protected final CGSize contentSize = CGSize.make(0, 0);
	/** The anchor point as a share of the content size. */
	protected float anchorX, anchorY;
	/** False for layers and scenes: their anchor point then does not move their children. */
	protected boolean relativeAnchorPoint = true;
	/** Selector to {interval, time since its last call}. */
	private final Map<String, float[]> timers = new LinkedHashMap<String, float[]>();
	private final List<CCFiniteTimeAction> actions = new ArrayList<CCFiniteTimeAction>();

	public void addChild(CCNode child) {
		addChild(child, child.zOrder, child.tag);
	}

	public void addChild(CCNode child, int z) {
		addChild(child, z, child.tag);
	}

	public void addChild(CCNode child, int z, int aTag) {
		child.zOrder = z;
		child.tag = aTag;
		child.parent = this;
		int at = children.size();
		while (at > 0 && children.get(at - 1).zOrder > z)
			at--;
		children.add(at, child);
		if (running)
			child.onEnter();
	}

	public CCNode getChildByTag(int aTag) {
		for (CCNode child : children)
			if (child.tag == aTag)
				return child;
		return null;
	}

	public List<CCNode> getChildren() {
		return children;
	}

	public CCNode getParent() {
		return parent;
	}

	public void removeChild(CCNode child, boolean cleanup) {
		if (!children.remove(child))
			return;
		if (child.running)
			child.onExit();
		if (cleanup)
			child.cleanup();
		child.parent = null;
	}

	public void removeAllChildren(boolean cleanup) {
		for (CCNode child : new ArrayList<CCNode>(children))
			removeChild(child, cleanup);
	}

	public void removeFromParentAndCleanup(boolean cleanup) {
		if (parent != null)
			parent.removeChild(this, cleanup);
	}

	/** Stops the actions and schedules of this node and of its children. */
	public void cleanup() {
		actions.clear();
		unscheduleAllSelectors();
		for (CCNode child : children)
			child.cleanup();
	}

	public void onEnter() {
		running = true;
		for (CCNode child : new ArrayList<CCNode>(children))
			child.onEnter();
	}

	public void onExit() {
		for (CCNode child : new ArrayList<CCNode>(children))
			child.onExit();
		running = false;
	}

	public boolean isRunning() {
		return running;
	}

	public void setTag(int aTag) {
		tag = aTag;
	}

	public int getTag() {
		return tag;
	}

	public void setUserData(Object data) {
		userData = data;
	}

	public Object getUserData() {
		return userData;
	}

	public void setVisible(boolean v) {
		visible = v;
	}

	public boolean getVisible() {
		return visible;
	}

	public void setPosition(CGPoint p) {
		setPosition(p.x, p.y);
	}

	public void setPosition(float x, float y) {
		position.x = x;
		position.y = y;
	}

	public CGPoint getPosition() {
		return CGPoint.make(position.x, position.y);
	}

	public void setScale(float s) {
		scaleX = scaleY = s;
	}

	public void setScaleX(float s) {
		scaleX = s;
	}

	public float getScale() {
		return scaleX;
	}

	public CGSize getContentSize() {
		return CGSize.make(contentSize.width, contentSize.height);
	}

	/** The node's rectangle in its parent's space. */
	public CGRect getBoundingBox() {
		CGPoint corner = toParent(0, 0);
		return CGRect.make(corner.x, corner.y, contentSize.width * scaleX, contentSize.height * scaleY);
	}

	private CGPoint toParent(float x, float y) {
		float ax = anchorX * contentSize.width, ay = anchorY * contentSize.height;
		float offX = relativeAnchorPoint ? 0 : ax, offY = relativeAnchorPoint ? 0 : ay;
		return CGPoint.make(position.x + offX + scaleX * (x - ax), position.y + offY + scaleY * (y - ay));
	}

	public CGPoint convertToWorldSpace(float x, float y) {
		CGPoint p = toParent(x, y);
		return parent == null ? p : parent.convertToWorldSpace(p.x, p.y);
	}

	public CGPoint convertToNodeSpace(float x, float y) {
		CGPoint p = parent == null ? CGPoint.make(x, y) : parent.convertToNodeSpace(x, y);
		CGPoint origin = toParent(0, 0);
		return CGPoint.make((p.x - origin.x) / scaleX, (p.y - origin.y) / scaleY);
	}

	/** Calls this node's public method selector(float dt) every interval seconds (0: every frame). */
	public void schedule(String selector, float interval) {
		timers.put(selector, new float[] { interval, 0 });
	}

	public void unschedule(String selector) {
		timers.remove(selector);
	}

	public void unscheduleAllSelectors() {
		timers.clear();
	}

	public CCFiniteTimeAction runAction(CCFiniteTimeAction action) {
		action.start(this);
		actions.add(action);
		return action;
	}

	/** One frame of dt seconds for this node, then its children, while they are running. */
	void visit(float dt) {
		if (!running)
			return;
		for (Map.Entry<String, float[]> timer : new ArrayList<Map.Entry<String, float[]>>(timers.entrySet())) {
			float[] t = timer.getValue();
			if (timers.get(timer.getKey()) != t)
				continue;
			t[1] += dt;
			if (t[1] >= t[0]) {
				float elapsed = t[1];
				t[1] = 0;
				perform(this, timer.getKey(), new Class<?>[] { float.class }, elapsed);
			}
		}
		for (CCFiniteTimeAction action : new ArrayList<CCFiniteTimeAction>(actions)) {
			if (!actions.contains(action))
				continue;
			action.step(dt);
			if (action.isDone())
				actions.remove(action);
		}
		for (CCNode child : new ArrayList<CCNode>(children))
			child.visit(dt);
	}

	/** Calls target's public method by name, as the engine's selectors do. */
	public static void perform(Object target, String selector, Class<?>[] types, Object... args) {
		try {
			target.getClass().getMethod(selector, types).invoke(target, args);
		} catch (InvocationTargetException e) {
			if (e.getCause() instanceof RuntimeException)
				throw (RuntimeException) e.getCause();
			throw new RuntimeException(e.getCause());
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}
}

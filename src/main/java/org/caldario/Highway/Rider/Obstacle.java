/*
 * Builds one road object of a given kind: a scaled sprite placed at height 1024 before scaling, at
 * a random or fixed horizontal position, plus a vertical and a horizontal speed. Scale and rate
 * factors live in static fields that the private constructor refreshes from Global, so
 * createObstacleWithKind reads them only after new Obstacle() has run. The remaining public fields
 * start at zero or false here and are left for callers to drive.
 */
package org.caldario.Highway.Rider;

import org.cocos2d.nodes.CCSprite;

public class Obstacle {
	
	/**
	 * Shared by all instances and overwritten on every construction, so they hold whatever Global
	 * reported at the most recent one.
	 */
	private static float scale_x, scale_y;
	private static float rate_x, rate_y;
	
	public CCSprite mSprite;
	public Global.OBSTACLE_KIND obstacle_kind;
	public int stepCount, m_nAttentionCount;
	public float m_fSpeedY, m_fSpeedX;
	public boolean moveEnable, m_bActiveIcecream;
	
	public static Obstacle createObstacleWithKind(Global.OBSTACLE_KIND aKind){
		
		Obstacle tempObstacle = new Obstacle();
		
		tempObstacle.obstacle_kind = aKind;
		tempObstacle.stepCount = 0;
		// A null kind makes this switch throw NullPointerException.
		switch(aKind){
		case YELLOW_CAR: 
			tempObstacle.mSprite = CCSprite.sprite("gfx/greencar_01.png");
			tempObstacle.mSprite.setScaleX(scale_x * 0.75f);
			tempObstacle.mSprite.setScaleY(scale_y * 0.75f);
			// Cars, cones and oil slicks take an integer offset from 0 to 215, so x runs from 288
			// to 503 before scaling.
			tempObstacle.mSprite.setPosition( (288 + ((int)(Math.random()*10000.)%216)) * scale_x * rate_x,
					 scale_y * 1024.f * rate_y );
			break;
		case RED_CAR: 
			tempObstacle.mSprite = CCSprite.sprite("gfx/bluecar_01.png");
			tempObstacle.mSprite.setScaleX(scale_x * 0.75f);
			tempObstacle.mSprite.setScaleY(scale_y * 0.75f);
			tempObstacle.mSprite.setPosition( (288 + ((int)(Math.random()*10000.)%216)) * scale_x * rate_x,
					 scale_y * 1024.f * rate_y );
			break;
		case ARROW_1: //Middle
			tempObstacle.mSprite = CCSprite.sprite("gfx/middlearrow.png");
			tempObstacle.mSprite.setScaleX(scale_x * 0.5f);
			tempObstacle.mSprite.setScaleY(scale_y * 0.5f);
			tempObstacle.mSprite.setPosition( 384 * scale_x * rate_x,
					scale_y * 1024.f * rate_y );
			break;
		case ARROW_2: //Left
			tempObstacle.mSprite = CCSprite.sprite("gfx/arrow_leftlane.png");
			tempObstacle.mSprite.setScaleX(scale_x * 0.5f);
			tempObstacle.mSprite.setScaleY(scale_y * 0.5f);
			// Left arrows take an offset of 0 to 79 from 288, right arrows the same range from
			// 384, and the middle arrow sits fixed at 384.
			tempObstacle.mSprite.setPosition( (288 + ((int)(Math.random()*1000.)%80)) * scale_x * rate_x,
					 scale_y * 1024.f * rate_y );
			
			break;
		case ARROW_3: //Right
			tempObstacle.mSprite = CCSprite.sprite("gfx/arrow_rightlane.png");
			tempObstacle.mSprite.setScaleX(scale_x * 0.5f);
			tempObstacle.mSprite.setScaleY(scale_y * 0.5f);
			tempObstacle.mSprite.setPosition( (384 + ((int)(Math.random()*1000.)%80)) * scale_x * rate_x,
					 scale_y * 1024.f * rate_y );
			break;
		case TRAFFIC_CONE:
			tempObstacle.mSprite = CCSprite.sprite("gfx/trafficcone_1.png");
			tempObstacle.mSprite.setScaleX(scale_x * 0.5f);
			tempObstacle.mSprite.setScaleY(scale_y * 0.5f);
			tempObstacle.mSprite.setPosition( (288 + ((int)(Math.random()*10000.)%216)) * scale_x * rate_x,
					 scale_y * 1024.f * rate_y );
			break;
		case OIL_SLICK:
			tempObstacle.mSprite = CCSprite.sprite("gfx/oil_slick.png");
			tempObstacle.mSprite.setScaleX(scale_x * 0.5f);
			tempObstacle.mSprite.setScaleY(scale_y * 0.5f);
			tempObstacle.mSprite.setPosition( (288 + ((int)(Math.random()*10000.)%216)) * scale_x * rate_x,
					 scale_y * 1024.f * rate_y );
			break;
		case ICECREAM_1:
			tempObstacle.mSprite = CCSprite.sprite("gfx/chocolate_stick.png");
			tempObstacle.mSprite.setScaleX(scale_x * 0.5f);
			tempObstacle.mSprite.setScaleY(scale_y * 0.5f);
			// Ice creams take the remainder in floating point, so x lands anywhere from 288 up to
			// just under 504.
			tempObstacle.mSprite.setPosition( (288 + (float)(Math.random()*10000.%216)) * scale_x * rate_x,
					 scale_y * 1024.f * rate_y );
			break;
		case ICECREAM_2:
			tempObstacle.mSprite = CCSprite.sprite("gfx/chocolate_waffle.png");
			tempObstacle.mSprite.setScaleX(scale_x * 0.5f);
			tempObstacle.mSprite.setScaleY(scale_y * 0.5f);
			tempObstacle.mSprite.setPosition( (288 + (float)(Math.random()*10000.%216)) * scale_x * rate_x,
					 scale_y * 1024.f * rate_y );
			break;
		case ICECREAM_3:
			tempObstacle.mSprite = CCSprite.sprite("gfx/colorful_icecream.png");
			tempObstacle.mSprite.setScaleX(scale_x * 0.5f);
			tempObstacle.mSprite.setScaleY(scale_y * 0.5f);
			tempObstacle.mSprite.setPosition( (288 + (float)(Math.random()*10000.%216)) * scale_x * rate_x,
					 scale_y * 1024.f * rate_y );
			break;
		case ICECREAM_4:
			tempObstacle.mSprite = CCSprite.sprite("gfx/chocolate_dish.png");
			tempObstacle.mSprite.setScaleX(scale_x * 0.5f);
			tempObstacle.mSprite.setScaleY(scale_y * 0.5f);
			tempObstacle.mSprite.setPosition( (288 + (float)(Math.random()*10000.%216)) * scale_x * rate_x,
					scale_y * 1024.f * rate_y );
			break;
		}
		
		// Base vertical speed is 15 units scaled; cars add a random 0 to just under 15, narrowed
		// to float by the compound assignment. The sideways speed scales this by the offset from
		// 384: with factors of 1, a speed of 15 and x=480 give 15*96/384 = 3.75. It is negative
		// left of 384 and zero for the middle arrow.
		tempObstacle.m_fSpeedY = 15.f * scale_y * rate_y;
		if(tempObstacle.obstacle_kind == Global.OBSTACLE_KIND.RED_CAR || 
		   tempObstacle.obstacle_kind == Global.OBSTACLE_KIND.YELLOW_CAR){
			tempObstacle.m_fSpeedY += Math.random()*1000.%15;
		}
		// horizontal drift proportional to the distance from the road centre
		tempObstacle.m_fSpeedX = tempObstacle.m_fSpeedY * (tempObstacle.mSprite.getPosition().x - 384*scale_x*rate_x) / (384 * scale_x*rate_x);
		tempObstacle.moveEnable = false;
		tempObstacle.m_nAttentionCount = 0;
		tempObstacle.m_bActiveIcecream = false;
		return tempObstacle;
	}
	
	/**
	 * Private, so instances come only through createObstacleWithKind; each call reloads the shared
	 * static factors.
	 */
	private Obstacle(){
		scale_x   = Global.shared().getScaled_x();
		scale_y   = Global.shared().getScaled_y();
		rate_x    = Global.shared().getRate_x();
		rate_y    = Global.shared().getRate_y();
	}
}

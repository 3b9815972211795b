/*
 * Plain record of one achievement, filled by GoogleAchievements from downloaded data.
 */
package com.selrorio.qsta;

class GoogleAchievement {
	public 	String 	id;
	public 	boolean	unlocked;
	public 	boolean	incremental;
	int		steps;
	int		totalSteps;
}

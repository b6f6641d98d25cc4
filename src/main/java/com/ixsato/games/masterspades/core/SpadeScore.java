/*
 * Keeps one group's name, score and bag count. setScore replaces both numbers, while upScore and
 * upBags add to them.
 */
package com.ixsato.games.masterspades.core;

public class SpadeScore extends Score{	
	public String groupName = "";
	public int groupScore = 0;
	public int groupBags = 0;
	
	SpadeScore() {
	}
	public void setGroupName(String name) {
		groupName = name;
	}
	public void setScore (int score, int bags) {
		groupScore = score;
		groupBags = bags;
	} 
	public void upScore (int inc) {
		groupScore +=inc;
	}
	public void upBags (int bag) {
		groupBags +=bag;
	}
	public String getName(){
		return groupName;
	}
	public int getScore (){
		return groupScore;
	}
	public int getBags (){
		return groupBags;
	}
}

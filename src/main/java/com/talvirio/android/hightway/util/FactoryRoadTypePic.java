/*
 * Picks a road-shield drawable for a road code string by scanning a fixed table of g and s codes,
 * and falls back to the g14 drawable when the code is null, empty or not listed.
 */
package com.talvirio.android.hightway.util;

import com.talvirio.android.hightway.R;
import com.talvirio.android.hightway.model.ModelGaoSuType;

import java.util.ArrayList;
import java.util.List;

public class FactoryRoadTypePic {

	/**
	 * Matching ignores case, so "G4" and "g4" both return R.drawable.g4; an unlisted code such as
	 * "g99" returns R.drawable.g14, the same value an exact g14 match gives, so callers cannot
	 * tell a miss from g14.
	 */
	public static int getRoadTypePic(String typeName){
		// Returns early without building the table; a null would also reach g14 through the loop,
		// because equalsIgnoreCase(null) is false.
		if(typeName==null||typeName.equals("")){
			return R.drawable.g14;
		}
		// loadPic rebuilds the table on every call and the scan runs in order, so the cost grows
		// with the table's length; each code appears once, so only one entry can match.
		for(ModelGaoSuType model:loadPic()){
			if(model.getRoadName().equalsIgnoreCase(typeName)){
				return model.getRoadResourceId();
			}
		}
		return R.drawable.g14;
	}
	/**
	 * Public, and it returns a new mutable list of 49 entries on each call, so a caller may edit
	 * its copy without affecting later lookups; each entry's drawable has the same identifier as
	 * its code.
	 */
	public static List<ModelGaoSuType> loadPic(){
		List<ModelGaoSuType> roads=new ArrayList<ModelGaoSuType>();
		roads.add(new ModelGaoSuType("g4",R.drawable.g4));
		roads.add(new ModelGaoSuType("g4w",R.drawable.g4w));
		roads.add(new ModelGaoSuType("g14",R.drawable.g14));
		roads.add(new ModelGaoSuType("g15",R.drawable.g15));
		roads.add(new ModelGaoSuType("g25",R.drawable.g25));
		roads.add(new ModelGaoSuType("g35",R.drawable.g35));
		roads.add(new ModelGaoSuType("g45",R.drawable.g45));
		roads.add(new ModelGaoSuType("g55",R.drawable.g55));
		roads.add(new ModelGaoSuType("g75",R.drawable.g75));
		roads.add(new ModelGaoSuType("g78",R.drawable.g78));
		roads.add(new ModelGaoSuType("g80",R.drawable.g80));
		roads.add(new ModelGaoSuType("g94",R.drawable.g94));
		roads.add(new ModelGaoSuType("g1501",R.drawable.g1501));
		roads.add(new ModelGaoSuType("g4511",R.drawable.g4511));
		roads.add(new ModelGaoSuType("g9411",R.drawable.g9411));
		roads.add(new ModelGaoSuType("s1",R.drawable.s1));
		roads.add(new ModelGaoSuType("s2",R.drawable.s2));
		roads.add(new ModelGaoSuType("s3",R.drawable.s3));
		roads.add(new ModelGaoSuType("s4w",R.drawable.s4w));
		roads.add(new ModelGaoSuType("s5",R.drawable.s5));
		roads.add(new ModelGaoSuType("s10",R.drawable.s10));
		roads.add(new ModelGaoSuType("s12",R.drawable.s12));
		roads.add(new ModelGaoSuType("s15",R.drawable.s15));
		roads.add(new ModelGaoSuType("s16",R.drawable.s16));
		roads.add(new ModelGaoSuType("s17",R.drawable.s17));
		roads.add(new ModelGaoSuType("s20",R.drawable.s20));
		roads.add(new ModelGaoSuType("s21",R.drawable.s21));
		roads.add(new ModelGaoSuType("s22",R.drawable.s22));
		roads.add(new ModelGaoSuType("s23",R.drawable.s23));
		roads.add(new ModelGaoSuType("s25",R.drawable.s25));
		roads.add(new ModelGaoSuType("s26",R.drawable.s26));
		roads.add(new ModelGaoSuType("s27",R.drawable.s27));
		roads.add(new ModelGaoSuType("s28",R.drawable.s28));
		roads.add(new ModelGaoSuType("s29",R.drawable.s29));
		roads.add(new ModelGaoSuType("s30",R.drawable.s30));
		roads.add(new ModelGaoSuType("s31",R.drawable.s31));
		roads.add(new ModelGaoSuType("s32",R.drawable.s32));
		roads.add(new ModelGaoSuType("s33",R.drawable.s33));
		roads.add(new ModelGaoSuType("s39",R.drawable.s39));
		roads.add(new ModelGaoSuType("s41",R.drawable.s41));
		roads.add(new ModelGaoSuType("s43",R.drawable.s43));
		roads.add(new ModelGaoSuType("s47",R.drawable.s47));
		roads.add(new ModelGaoSuType("s49",R.drawable.s49));
		roads.add(new ModelGaoSuType("s51",R.drawable.s51));
		roads.add(new ModelGaoSuType("s55",R.drawable.s55));
		roads.add(new ModelGaoSuType("s75",R.drawable.s75));
		roads.add(new ModelGaoSuType("s81",R.drawable.s81));
		roads.add(new ModelGaoSuType("s82",R.drawable.s82));
		roads.add(new ModelGaoSuType("s83",R.drawable.s83));
		return roads;
	}
}

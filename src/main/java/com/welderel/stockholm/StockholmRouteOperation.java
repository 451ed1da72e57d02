/*
 * Tunes the shared routing algorithm for the Stockholm network by overriding its cost hooks. These
 * are a base speed in km per minute, a transfer penalty that depends on the companies of the two
 * stops, a per-line slow-down factor and a fixed set of extra connections between named stations.
 * The first three hooks are pure lookups on their arguments. The last reads stations from the
 * Model singleton, so the model must already hold the stations loaded at startup.
 */
package com.welderel.stockholm;

import android.content.Context;

import com.welderel.app.models.LineStation;
import com.welderel.app.models.Model;
import com.welderel.app.models.Station;
import com.welderel.app.routings.RouteOperation;

import java.util.ArrayList;

public class StockholmRouteOperation extends RouteOperation {

	public StockholmRouteOperation() {
		super();
	}

	public StockholmRouteOperation(Context c) {
		super(c);
	}
	
	@Override
	protected double SpeedKmPerMin() {
		return 1.75d;
	}

	@Override
	protected double TransferPenaltyMinutes() {
		return 7d;
	}
	
	@Override
	protected double TransferPenaltyBetweenStations(LineStation stationA, LineStation stationB) {
		boolean a = stationA.line.company.name.equals("Metro") || stationA.line.company.name.equals("Tram");
		boolean b = stationB.line.company.name.equals("Metro") || stationB.line.company.name.equals("Tram");
		// A transfer costs 7 minutes when both stops belong to companies named exactly "Metro" or
		// "Tram", and 14 otherwise. For example, Metro to Tram costs 7, while Metro to any other
		// company name costs 14; the comparison is case-sensitive.
		return a && b ? TransferPenaltyMinutes() : TransferPenaltyMinutes() * 2;
	}
	
	@Override
	protected double SlowDownFactorBetweenStations(LineStation stationA, LineStation stationB) {
		// Only stationB's line name chooses the factor, and stationA is not read. Names must match
		// exactly, and any line not listed here, like Arlanda Express, gets 1.
		if(stationB.line.name.equals("T10")) return 2.86564d;
		if(stationB.line.name.equals("T11")) return 2.70414d;
		if(stationB.line.name.equals("T13")) return 3.22626d;
		if(stationB.line.name.equals("T14")) return 3.16788d;
		if(stationB.line.name.equals("T17")) return 3.72054d;
		if(stationB.line.name.equals("T18")) return 3.64372d;
		if(stationB.line.name.equals("T19")) return 3.62671d;
		
		if(stationB.line.name.equals("L7")) return 7.58539d;
		if(stationB.line.name.equals("L12")) return 4.8707d;
		if(stationB.line.name.equals("L21")) return 3.57167d;
		if(stationB.line.name.equals("L22")) return 5.39393d;
		if(stationB.line.name.equals("L25")) return 3.91095d;
		if(stationB.line.name.equals("L26")) return 4.67748d;
		if(stationB.line.name.equals("L27")) return 2.26993d;
		if(stationB.line.name.equals("L28")) return 2.62782d;
		if(stationB.line.name.equals("L29")) return 3.12494d;
		
		if(stationB.line.name.equals("J35")) return 1.9d;
		if(stationB.line.name.equals("J36")) return 2.05d;
		if(stationB.line.name.equals("J37")) return 1.46279d;
		if(stationB.line.name.equals("J38")) return 1.7d;
		
		if(stationB.line.name.equals("Arlanda Express")) return 1d;
		
		return 1d;
	}
	
	@Override
	protected ArrayList<LineStation> ExtraConnectionsFromStation(LineStation currentStation) {
		// Each pair is handed to fillExtraStations with the current stop. Stations are looked up
		// by exact name every time this runs, so these strings must match the station names loaded
		// from the database.
		ArrayList<LineStation> extra = new ArrayList<LineStation>();
		Model model = Model.getInstance();
		
		// Arlanda C
		Station a = model.getStationByName("Arlanda C");
		Station b = model.getStationByName("Arlanda North/Terminal 5");
		fillExtraStations(extra, currentStation, a, b);
		a = model.getStationByName("Arlanda C");
		b = model.getStationByName("Arlanda South/Terminal 2\u20223\u20224");
		fillExtraStations(extra, currentStation, a, b);
		
		// Kungsträdgården
		a = model.getStationByName("Kungsträdgården");
		b = model.getStationByName("Kungsträdgården (Tram)");
		fillExtraStations(extra, currentStation, a, b);
		a = model.getStationByName("Kungsträdgården (Tram)");
		b = model.getStationByName("Östermalmstorg");
		fillExtraStations(extra, currentStation, a, b);
		
		// T-Centralen (Central station)
		a = model.getStationByName("Stockholm Central Station");
		b = model.getStationByName("T-Centralen");
		fillExtraStations(extra, currentStation, a, b);
		
		// Tekniska högskolan
		a = model.getStationByName("Stockholms Östra/East Station");
		b = model.getStationByName("Tekniska Högskolan");
		fillExtraStations(extra, currentStation, a, b);
		
		return extra;
	}
}

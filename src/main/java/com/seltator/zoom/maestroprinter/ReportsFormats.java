package com.seltator.zoom.maestroprinter;
import android.text.format.DateFormat;
import android.util.Log;

import com.seltator.zoom.DO.BadUnloadLoadDO;
import com.seltator.zoom.DO.LoadProductDO;
import com.seltator.zoom.commons.CustomCurrencyCode;
import com.seltator.zoom.commons.Global;
import com.seltator.zoom.commons.Utility;
import com.seltator.zoom.reports.Headers;
import com.seltator.zoom.reports.Titles;

import java.io.File;
import java.io.PrintStream;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Writes unload/load reports as fixed-width text files, 62 characters per line, built from padded
 * columns.
 */
public class ReportsFormats 
{
	/**
	 * Every separator, header row and totals row is sized from this width. The column widths in
	 * each method are chosen to add up to it.
	 */
	private int maxPrintWidth=62;	 
	NumberFormat format=NumberFormat.getCurrencyInstance();
	
	String currencySymbol="";
	String currencyCode="";
	
	Utility utility=new Utility();
	
		
	
	/**
	 * The currency code is looked up once per instance. If the lookup throws, currencyCode stays
	 * "" and the totals still print.
	 */
	public ReportsFormats() 
	{	
		try
		{
			CustomCurrencyCode customCurrencyCode = new CustomCurrencyCode();		
			currencyCode=customCurrencyCode.getCurrencyCode(Global.getInstance().getMainContext());				
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	

		
	//***********************************BAD/UNSELABLE UNLOAD LOAD******************************************
		
	public PrintStream Printing_BadUnloadLoadReport_File(File sFileName, String docNo,
			   String empNo, String empName,
			   String distCode, String distName,
			   String routeNo, String routeName,
			   String vehicle,				
			   ArrayList<Object> arrayOfDetails
			   ) 
	{		
			try
			{		
				Headers headers=new Headers();
			    // The first row supplies the header text and date for the whole report. An empty
			    // list throws here, before the file is opened, so no file is created and the
			    // method falls through to return null.
			    BadUnloadLoadDO badUnloadLoadDo = (BadUnloadLoadDO)arrayOfDetails.get(0);
	            
	            String date = badUnloadLoadDo.date; 
	            String header = badUnloadLoadDo.doc;
	            
	            System.out.println("Bad Unload Load Header :::" + header);
	            
	            PrintStream ps = new PrintStream(sFileName);
				               
	             System.out.print("Date before Conversiong ::::: " + date);
	             System.out.print("Date after Conversiong ::::: " + Utility.DateConversion(date));
	             
	             ps.print(Utility.PadChars("============================================================================================", maxPrintWidth,1));
	                   	           
		         // println adds the platform line separator after the '\r', so each line ends in
		         // "\r\n" on Android, where the separator is "\n".
		         ps.println("" + '\r');	           			         

		         ps.print(Utility.PadChars(header, maxPrintWidth,1));
		                 
		         ps.println("" + '\r');
		         
		         // Each header row is split into two halves of maxPrintWidth/2 = 31 characters.
		         ps.print(Utility.PadChars(headers.DOC_NO+docNo, maxPrintWidth/2,3));
		         ps.print(Utility.PadChars(headers.DATE+utility.ChangeVisitDateTimeToDDMMYYYY(date), maxPrintWidth/2,3));
		         
		         ps.println("" + '\r');	           			         

		         ps.print(Utility.PadChars(headers.SALESMAN+empNo+"-"+empName, maxPrintWidth/2,3));
		         ps.print(Utility.PadChars(headers.DISTRIBUTOR+distCode+"-"+distName, maxPrintWidth/2,3));
		         
			         ps.println("" + '\r');	           			         

			         ps.print(Utility.PadChars(headers.ROUTE+routeNo+"-"+routeName, maxPrintWidth/2,3));
			         ps.print(Utility.PadChars(headers.VEHICLE+vehicle, maxPrintWidth/2,3));
			   
		         ps.println("" + '\r');	
		        
	             ps.print(Utility.PadChars("============================================================================================", maxPrintWidth,1));
	                   	           
		         ps.println("" + '\r');	           			         

	             ps.print(Utility.PadChars("--------------------------------------------------------------------------------------------", maxPrintWidth,1));
	                   	           
		         ps.println("" + '\r');	           			         

		         ps.print(Utility.PadChars(Titles.DESC,19,3));
		         ps.print(Utility.PadChars(Titles.QTY,6,2));
		         ps.print(Utility.PadChars(Titles.PRICE,10,2));
		         ps.print(Utility.PadChars(Titles.TYPE,8,2));
		         ps.print(Utility.PadChars(Titles.GROSS,13,2));
		         ps.print(Utility.PadChars(Titles.UOM,7,2));
		         
		         ps.println("" + '\r');	           			         

		         ps.print(Utility.PadChars("--------------------------------------------------------------------------------------------", maxPrintWidth,1));
	                   	           
		         ps.println("" + '\r');	           			         

		          String itemNumber="";     
		          String desc="";            
		          String qty="";             
		          String price="";           
		          String gAmount="";  
		          String type="";
		          String uom="";
		          String weight="";
		          int totalQuantity=0;
		          double grossPrice=0.0;
		          double totalWeight=0;
		          
		          for (int i=0;i<arrayOfDetails.size();i++)
		          {
		              badUnloadLoadDo =(BadUnloadLoadDO) arrayOfDetails.get(i);		     
		              
		              itemNumber = badUnloadLoadDo.itemNumber;     
		              desc = badUnloadLoadDo.itemDescription;            
		              qty = badUnloadLoadDo.itemQuantity;             
		              price = badUnloadLoadDo.itemPrice;           
		              gAmount = badUnloadLoadDo.grossAmount;
		              uom=badUnloadLoadDo.unitMeasure;
		              weight=badUnloadLoadDo.Weight;
		              type=badUnloadLoadDo.itemType;
		              
		              try
		              {
		              // If unitMeasure does not parse as an int, uom keeps the raw unitMeasure
		              // value assigned above, so the UOM column still shows something.
		              uom=utility.getDescriptionFromTypeCode(Integer.parseInt(badUnloadLoadDo.unitMeasure), 18);
		              }catch (Exception e) {
		            	  e.printStackTrace();
				}
		             
		              ps.print(Utility.PadChars(desc,19,3));
				      ps.print(Utility.PadChars(qty,6,2));
				      
				      // A null or empty price does not throw; the column gets a fixed placeholder
				      // instead.
				      if(null!=price&&!price.equals(""))
				      		ps.print(Utility.PadChars(String.format("%.2f", Double.parseDouble(price)),10,2));
				      else
				    	    ps.print(Utility.PadChars("0.00000",10,2));
		              
				      ps.print(Utility.PadChars(type,8,2));
				      
				      // A null or empty gross amount throws here, so it ends the report at this
				      // row the same way a bad quantity does.
				      double gross=Double.parseDouble(gAmount);

				      
				      if(null!=gAmount&&!gAmount.equals(""))
				      		ps.print(Utility.PadChars(String.format("%.2f", gross),13,2));
				      else
				    	    ps.print(Utility.PadChars("0.00",13,2));
		              
		              
		              
				      ps.print(Utility.PadChars(uom,7,2));
				         
				         ps.println("" + '\r');	           			         
				         
				         // Quantities must be whole numbers. For example, "2.5" makes
				         // Integer.parseInt throw, the outer catch takes over, and no rows or
				         // totals after this one are written.
				         totalQuantity=totalQuantity+Integer.parseInt(qty);
				         totalWeight=totalWeight+Double.parseDouble(weight);
				         grossPrice=grossPrice+Double.parseDouble(gAmount);
				         
				         
		          }
		          
	             ps.println("" + '\r');	           			         

	             ps.print(Utility.PadChars("--------------------------------------------------------------------------------------------", maxPrintWidth,1));
	                   	           
		         ps.println("" + '\r');	           			         

		         // The totals row widths 10+15+37 add up to 62, the full print width.
		         ps.print(Utility.PadChars(Titles.TOTAL,10,3));
		         ps.print(Utility.PadChars(String.valueOf(totalQuantity),15,2));
		         // Gross amounts are summed as doubles and shown with two decimals. For example,
		         // rows of 12.50 and 7.25 print "19.75 " followed by currencyCode. If the code
		         // lookup failed, only the trailing space remains.
		         ps.print(Utility.PadChars(String.format("%.2f", grossPrice)+" "+currencyCode,37,2));
		         
		         ps.println("" + '\r');	           			         
		         
		         ps.print(Utility.PadChars(Titles.TOTAL_WEIGHT+String.format("%.2f", totalWeight), maxPrintWidth/2,3));
			        
		         ps.println("" + '\r');	           			         

		         ps.print(Utility.PadChars("--------------------------------------------------------------------------------------------", maxPrintWidth,1));
	                   	           
			         ps.println("" + '\r');	           			         

			         ps.println("" + '\r');	           			         
	             	             
				// Flushing before closing pushes all buffered lines to the file.
				ps.flush();
				ps.close();
				}
						
				catch(Exception e)
				{
					e.printStackTrace();
					
					// The stack trace is logged with today's date in MM/dd/yyyy as a prefix.
					Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date())
							+ Utility.getStackTrace(e)+";");
				}			
		return null;		
	}
	
	
	
	//************************GOOD UNLOAD LOAD***********************************************************
	
	public PrintStream Printing_GoodUnloadLoadReport_File(File sFileName, String docNo,
			   String empNo, String empName,
			   String distCode, String distName,
			   String routeNo, String routeName,
			   String vehicle,				
			   ArrayList<Object> arrayOfDetails
			   ) 
	{		
			try 
			{
				Headers headers=new Headers();
				LoadProductDO prodDO = (LoadProductDO)arrayOfDetails.get(0);
	            
	            String header = prodDO.docDiscription;
	            String date = prodDO.date; 
	                        
	            
	            PrintStream ps = new PrintStream(sFileName);
				               
	             
	             ps.print(Utility.PadChars("============================================================================================", maxPrintWidth,1));
	                   	           
		         ps.println("" + '\r');	           			         

		         ps.print(Utility.PadChars(header, maxPrintWidth,1));
		                 
		         ps.println("" + '\r');
		         
		         ps.print(Utility.PadChars(headers.DOC_NO+docNo, maxPrintWidth/2,3));
		         ps.print(Utility.PadChars(headers.DATE+utility.ChangeVisitDateTimeToDDMMYYYY(date), maxPrintWidth/2,3));
		         
		         ps.println("" + '\r');	           			         

		         ps.print(Utility.PadChars(headers.SALESMAN+empNo+"-"+empName, maxPrintWidth/2,3));
		         ps.print(Utility.PadChars(headers.DISTRIBUTOR+distCode+"-"+distName, maxPrintWidth/2,3));
		         
			         ps.println("" + '\r');	           			         

			         ps.print(Utility.PadChars(headers.ROUTE+routeNo+"-"+routeName, maxPrintWidth/2,3));
			         ps.print(Utility.PadChars(headers.VEHICLE+vehicle, maxPrintWidth/2,3));
			   
		         ps.println("" + '\r');	
		        
	             ps.print(Utility.PadChars("============================================================================================", maxPrintWidth,1));
	                   	           
		         ps.println("" + '\r');	           			         

	             ps.print(Utility.PadChars("--------------------------------------------------------------------------------------------", maxPrintWidth,1));
	                   	           
		         ps.println("" + '\r');	           			         

		         // The column widths 21+7+12+15+7 add up to 62, the full maxPrintWidth. Changing
		         // one width shifts every column to its right.
		         ps.print(Utility.PadChars(Titles.DESC,21,3));
		         ps.print(Utility.PadChars(Titles.QTY,7,2));
		         ps.print(Utility.PadChars(Titles.PRICE,12,2));
		         ps.print(Utility.PadChars(Titles.GROSS,15,2));
		         ps.print(Utility.PadChars(Titles.UOM,7,2));
		         
		         ps.println("" + '\r');	           			         

		         ps.print(Utility.PadChars("--------------------------------------------------------------------------------------------", maxPrintWidth,1));
	                   	           
		         ps.println("" + '\r');	           			         

		         
		          
		          String itemNumber="";     
		          String desc="";            
		          String qty="";             
		          String price="";           
		          String gAmount="";  
		          String uom="";
		          String weight="";
		          int totalQuantity=0;
		          double grossPrice=0.0;
		          double totalWeight=0;
		          
		          for (int i=0;i<arrayOfDetails.size();i++)
		          {
		        	  LoadProductDO goodUnloadLoadDo =(LoadProductDO) arrayOfDetails.get(i);		     
		              
		              itemNumber = goodUnloadLoadDo.itemNumber;     
		              desc = goodUnloadLoadDo.itemDescription;            
		              qty = goodUnloadLoadDo.itemQuantity;             
		              price = goodUnloadLoadDo.itemPrice;           
		              gAmount = goodUnloadLoadDo.grossAmount;
		              uom="";
		              weight=goodUnloadLoadDo.Weight;
		              
		              try
		              {
		             // If unitMeasure does not parse as an int, uom stays at the empty string set
		             // just above, so the UOM column is blank for this row.
		             uom= utility.getDescriptionFromTypeCode(Integer.parseInt(goodUnloadLoadDo.unitMeasure), 18);
		              }catch (Exception e) {
		            	  e.printStackTrace();
					}

		              ps.print(Utility.PadChars(desc,21,3));
				      ps.print(Utility.PadChars(qty,7,2));
				      
				      if(null!=price&&!price.equals(""))
				      		ps.print(Utility.PadChars(String.format("%.2f", Double.parseDouble(price)),12,2));
				      else
				    	  ps.print(Utility.PadChars("0.0000",12,2));
		              
				      // A null or empty gross amount throws here, so it ends the report at this
				      // row the same way a bad quantity does.
				      double gross=Double.parseDouble(gAmount);

				      
				      if(null!=gAmount&&!gAmount.equals(""))
				      		ps.print(Utility.PadChars(String.format("%.2f", gross),15,2));
				      else
				    	  ps.print(Utility.PadChars("0.00",15,2));
		              
		              
		              
				      ps.print(Utility.PadChars(uom,7,2));
				         
				      ps.println("" + '\r');	           			         
				         
				      // Quantities must be whole numbers. For example, "2.5" makes
				      // Integer.parseInt throw, the outer catch takes over, and no rows or totals
				      // after this one are written.
				      totalQuantity=totalQuantity+Integer.parseInt(qty);
				      totalWeight=totalWeight+Double.parseDouble(weight);
				      grossPrice=grossPrice+Double.parseDouble(gAmount);

		          }
		          
	             ps.println("" + '\r');	           			         

	             ps.print(Utility.PadChars("--------------------------------------------------------------------------------------------", maxPrintWidth,1));
	                   	           
		         ps.println("" + '\r');	           			         

		         // The totals row widths 10+18+34 also add up to 62, so the amount lines up at the
		         // right edge.
		         ps.print(Utility.PadChars(Titles.TOTAL,10,3));
		         ps.print(Utility.PadChars(String.valueOf(totalQuantity),18,2));
		         ps.print(Utility.PadChars(String.format("%.2f", grossPrice)+" "+currencyCode,34,2));
		                    	             
		         ps.println("" + '\r');	           			         
		         
		         ps.print(Utility.PadChars(Titles.TOTAL_WEIGHT+String.format("%.2f", totalWeight), maxPrintWidth/2,3));
			        
		         ps.println("" + '\r');	           			         

		         ps.print(Utility.PadChars("--------------------------------------------------------------------------------------------", maxPrintWidth,1));
	                   	           
			         ps.println("" + '\r');	           			         

			         ps.println("" + '\r');	           			         
	             	             
				ps.flush();
				ps.close();					
				}
										
				catch(Exception e)
				{
					e.printStackTrace();
					
					Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date())
							+ Utility.getStackTrace(e)+";");
				}
			
		return null;		
	}
	
	
	//********************************LOAD PRODUCT************************************************

	public PrintStream Printing_LoadProductReport_File(File sFileName, String docNo,
													   String empNo, String empName,
													   String distCode, String distName,
													   String routeNo, String routeName,
													   String vehicle,				
													   ArrayList<Object> arrayOfDetailsLoad
													   ) 
	{		
			try 
			{
				Headers headers=new Headers();
				LoadProductDO loadProdDo = (LoadProductDO)arrayOfDetailsLoad.get(0);
		            
				String loadProdRefNo=loadProdDo.reqLoadDocNumber;		    
		    	String header = loadProdDo.docDiscription;
		    	System.out.println("Load Product Header "+header+loadProdRefNo);
		        String date = loadProdDo.date;
					            
		        PrintStream ps = new PrintStream(sFileName);
						               
			     
			    ps.print(Utility.PadChars("============================================================================================", maxPrintWidth,1));
			  	           
				ps.println("" + '\r');	           			         
			
				ps.print(Utility.PadChars(header, maxPrintWidth,1));
				         
				ps.println("" + '\r');
				 
				ps.print(Utility.PadChars(headers.DOC_NO+docNo, maxPrintWidth/2,3));
				ps.print(Utility.PadChars(headers.DATE+utility.ChangeVisitDateTimeToDDMMYYYY(date), maxPrintWidth/2,3));
				         					
				ps.println("" + '\r');	           			         
			
				ps.print(Utility.PadChars(headers.SALESMAN+empNo+"-"+empName, maxPrintWidth/2,3));
				ps.print(Utility.PadChars(headers.DISTRIBUTOR+distCode+"-"+distName, maxPrintWidth/2,3));
				         
				ps.println("" + '\r');	           			         
			
				ps.print(Utility.PadChars(headers.ROUTE+routeNo+"-"+routeName, maxPrintWidth/2,3));
			    ps.print(Utility.PadChars(headers.VEHICLE+vehicle, maxPrintWidth/2,3));
			    
			    // The reference line is printed only for a non-empty value other than "0". When it
			    // is printed, the header block is one line taller.
			    if(loadProdRefNo!=null&&!loadProdRefNo.equals("")&&!loadProdRefNo.equals("0"))
				  {	
					  ps.println("" + '\r');	 
						ps.print(Utility.PadChars(headers.REF_NO+loadProdRefNo, maxPrintWidth,3));
						           						
				  }
				  
			    
			    ps.println("" + '\r');	
						        
				    ps.print(Utility.PadChars("============================================================================================", maxPrintWidth,1));
				  	           
					ps.println("" + '\r');	           			         
			
				    ps.print(Utility.PadChars("--------------------------------------------------------------------------------------------", maxPrintWidth,1));
				  	           
					ps.println("" + '\r');	           			         
			
					ps.print(Utility.PadChars(Titles.DESC,21,3));
					ps.print(Utility.PadChars(Titles.QTY,7,2));
					ps.print(Utility.PadChars(Titles.PRICE,12,2));
					ps.print(Utility.PadChars(Titles.GROSS,15,2));
					ps.print(Utility.PadChars(Titles.UOM,7,2));
					         
					ps.println("" + '\r');	           			         
			
					ps.print(Utility.PadChars("--------------------------------------------------------------------------------------------", maxPrintWidth,1));
				    ps.println("" + '\r');	
					         
					// This blank line separates the column titles from the first item row in this
					// report only.
					ps.println("" + '\r');	           			         
			
					
					
				          
					String itemNumber="";
					String desc="";
					String qty="";
					String price="";
					String gAmount="";
					String uom="";
					String weight="";
					
					int totalQuantity=0;
			          double grossPrice=0.0;
			          double totalWeight=0;
			          
			          for (int i=0;i<arrayOfDetailsLoad.size();i++)
			          {
			        	  LoadProductDO loadProdDo1 =(LoadProductDO) arrayOfDetailsLoad.get(i);		     
			                  
					      itemNumber = loadProdDo1.itemNumber;     
					      desc = loadProdDo1.itemDescription;            
					      qty = loadProdDo1.itemQuantity;             
					      price = loadProdDo1.itemPrice;           
					      gAmount = loadProdDo1.grossAmount;				      
					      uom="";
					      weight=loadProdDo1.Weight;
					      
					      try
					      {
					    	  // If unitMeasure does not parse as an int, uom stays at the empty
					    	  // string set just above, so the UOM column is blank for this row.
					    	  uom= utility.getDescriptionFromTypeCode(Integer.parseInt(loadProdDo1.unitMeasure), 18);
					      }catch (Exception e) {
					    	  e.printStackTrace();
						}
			              ps.print(Utility.PadChars(desc,21,3));
					      ps.print(Utility.PadChars(qty,7,2));
					      
					      if(null!=price&&!price.equals(""))
					      		ps.print(Utility.PadChars(String.format("%.2f", Double.parseDouble(price)),12,2));
					      else
					    	  ps.print(Utility.PadChars("0.0000",12,2));
			              
					      // A null or empty gross amount throws here, so it ends the report at
					      // this row the same way a bad quantity does.
					      double gross=Double.parseDouble(gAmount);

					      
					      if(null!=gAmount&&!gAmount.equals(""))
					      		ps.print(Utility.PadChars(String.format("%.2f", gross),15,2));
					      else
					    	  ps.print(Utility.PadChars("0.00",15,2));
			              
			              
			              
					      ps.print(Utility.PadChars(uom,7,2));
					         
					      ps.println("" + '\r');	           			         
					         
					      // Quantities must be whole numbers. For example, "2.5" makes
					      // Integer.parseInt throw, the outer catch takes over, and no rows or
					      // totals after this one are written.
					      totalQuantity=totalQuantity+Integer.parseInt(qty);
					      totalWeight=totalWeight+Double.parseDouble(weight);
					      grossPrice=grossPrice+Double.parseDouble(gAmount);
							         

			       }
					          
				             ps.println("" + '\r');	           			         
	
				             ps.print(Utility.PadChars("--------------------------------------------------------------------------------------------", maxPrintWidth,1));
				                   	           
					         ps.println("" + '\r');	           			         
	
					         ps.print(Utility.PadChars(Titles.TOTAL,10,3));
					         ps.print(Utility.PadChars(String.valueOf(totalQuantity),18,2));
					         ps.print(Utility.PadChars(String.format("%.2f", grossPrice)+" "+currencyCode,34,2));
					                    	             
					         ps.println("" + '\r');	           			         
					         
					         ps.print(Utility.PadChars(Titles.TOTAL_WEIGHT+String.format("%.2f", totalWeight), maxPrintWidth/2,3));
						        
					         ps.println("" + '\r');	           			         
	
					         ps.print(Utility.PadChars("--------------------------------------------------------------------------------------------", maxPrintWidth,1));
				                   	           
						         ps.println("" + '\r');	           			         
	
						         ps.println("" + '\r');	           			         
				             	             
							ps.flush();
							ps.close();					
			  }
											
			  catch(Exception e)
			  {
					e.printStackTrace();
						
					Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date())
								+ Utility.getStackTrace(e)+";");
			  }
				
			return null;		
	}
	

}

package com.rensavio.client.domain;

import com.rensavio.client.dao.Relation;
import com.rensavio.client.dao.RelationType;
import com.rensavio.client.domain.base.BaseOrder;

import java.io.Serializable;
import java.util.List;

/**
 * This class represents the Order object.<br/><br/>
 */
public class Order extends BaseOrder implements Serializable {
	/**
	 * (The unique ID of this class object.)<br/><br/>
	 */
	static final long serialVersionUID = 1L;
	
	/**
	 * multi=true pairs with the List field. Each entry is a related OrderItem.
	 */
	@Relation(fieldName = "items", type = RelationType.AGGREGATION, target = "OrderItem", multi = true)
	private List<OrderItem> items;
	
	/**
	 * There are two separate single-image relations, one for ktFace and one for cfFace, each with
	 * its own stored name.
	 */
	@Relation(fieldName = "ktFace", type = RelationType.AGGREGATION, target = "ImageFile", multi = false)
	private ImageFile ktFace;
	@Relation(fieldName = "cfFace", type = RelationType.AGGREGATION, target = "ImageFile", multi = false)
	private ImageFile cfFace;
	
	/**
	 * These two are negative, outside the 0 to 13 status range, so they never equal a real order
	 * status.
	 */
	public static final int OD_Processing = -1;//待完成
	public static final int OD_All = -2; //全部
	//------------------------------------------------------ 不正常结束
	public static final int OD_8_UnPayClosed = 8; //未付款关闭
	public static final int OD_9_Rejected = 9;// 拒单退款
	public static final int OD_10_UnShip = 10; //未发货申请退款
	public static final int OD_11_UnReceive = 11; //拒收申请退款
	public static final int OD_12_Paybacking = 12; //同意退款
	public static final int OD_13_Paybacked = 13; //退款完成
	//------------------------------------------------------ 正常结束
	public static final int OD_7_Succeeded = 7; //订单关闭
	
	//------------------------------------------------------ 流转状态
	public static final int OD_0_Submited = 0; //提交待付款
	public static final int OD_1_Confirming = 1; //待确认
	public static final int OD_2_Shipping = 2;//待送餐
	public static final int OD_3_Receiving = 3; //待收货
	public static final int OD_4_Commenting = 4; //已收货，待评价
	public static final int OD_5_Replaying = 5; //已评价，待回复
	public static final int OD_6_Replayed = 6; //交易成功
	/**
	 * @return the items
	 */
	public List<OrderItem> getItems() {return items;}
	/**
	 * @param items the items to set
	 */
	public void setItems(List<OrderItem> items) {this.items = items;}
	/**
	 * @return the ktFace
	 */
	public ImageFile getKtFace() {return ktFace;}

	/**
	 * @param ktFace the ktFace to set
	 */
	public void setKtFace(ImageFile ktFace) {this.ktFace = ktFace;}

	/**
	 * @return the cfFace
	 */
	public ImageFile getCfFace() {return cfFace;}

	/**
	 * @param cfFace the cfFace to set
	 */
	public void setCfFace(ImageFile cfFace) {this.cfFace = cfFace;}

	/**
	 * Maps status codes 0 to 13 to display text matching the constants above. Any other value,
	 * including OD_Processing and OD_All, returns an empty string.
	 */
	public CharSequence getStatusStr(){
		String str = "";
		switch(this.getStatus()){
		case OD_0_Submited:   str="提交待付款"; break;
		case OD_1_Confirming:   str="待确认"; break;
		case OD_2_Shipping:   str="待送餐"; break;
		case OD_3_Receiving:   str="待收货"; break;
		case OD_4_Commenting:   str="已收货，待评价"; break;
		case OD_5_Replaying:   str="已评价，待回复"; break;
		case OD_6_Replayed:   str="交易成功";break;
		case OD_7_Succeeded:   str="订单关闭"; break;
		case OD_8_UnPayClosed:   str="未付款关闭"; break;
		case OD_9_Rejected:   str="拒单退款"; break;
		case OD_10_UnShip:  str="未发货申请退款";break;
		case OD_11_UnReceive:  str="拒收申请退款";break;
		case OD_12_Paybacking:  str="同意退款"; break;
		case OD_13_Paybacked:  str="退款完成"; break;
		}
		return str;
	}
}

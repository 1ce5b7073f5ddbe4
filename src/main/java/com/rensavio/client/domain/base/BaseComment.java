package com.rensavio.client.domain.base;

import com.rensavio.client.dao.Key;

import java.io.Serializable;
import java.util.Date;

/**
 * This class represents the BaseComment object.<br/><br/>
 */
public class BaseComment implements Serializable {

	/**
	 * (The unique ID of this class object.)<br/><br/>
	 */
	static final long serialVersionUID = 1L;

	@Key
	private String commentsId;

	private String orderId;

	private String kitchenId;

	private String userId;

	private String contents;

	/** The score, 1 to 5. */
	private int scroe;

	private Date commTime;

	private String chefReplay;

	private Date replayTime;

	/**
	 * @return the commentsId
	 */
	public String getCommentsId() {
		return commentsId;
	}

	/**
	 * @param commentsId the commentsId to set
	 */
	public void setCommentsId(String commentsId) {
		this.commentsId = commentsId;
	}

	/**
	 * @return the orderId
	 */
	public String getOrderId() {
		return orderId;
	}

	/**
	 * @param orderId the orderId to set
	 */
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	/**
	 * @return the kitchenId
	 */
	public String getKitchenId() {
		return kitchenId;
	}

	/**
	 * @param kitchenId the kitchenId to set
	 */
	public void setKitchenId(String kitchenId) {
		this.kitchenId = kitchenId;
	}

	/**
	 * @return the userId
	 */
	public String getUserId() {
		return userId;
	}

	/**
	 * @param userId the userId to set
	 */
	public void setUserId(String userId) {
		this.userId = userId;
	}

	/**
	 * @return the contents
	 */
	public String getContents() {
		return contents;
	}

	/**
	 * @param contents the contents to set
	 */
	public void setContents(String contents) {
		this.contents = contents;
	}

	/**
	 * @return the scroe
	 */
	public int getScroe() {
		return scroe;
	}

	/**
	 * @param scroe the scroe to set
	 */
	public void setScroe(int scroe) {
		this.scroe = scroe;
	}

	/**
	 * @return the commTime
	 */
	public Date getCommTime() {
		return commTime;
	}

	/**
	 * @param commTime the commTime to set
	 */
	public void setCommTime(Date commTime) {
		this.commTime = commTime;
	}

	/**
	 * @return the chefReplay
	 */
	public String getChefReplay() {
		return chefReplay;
	}

	/**
	 * @param chefReplay the chefReplay to set
	 */
	public void setChefReplay(String chefReplay) {
		this.chefReplay = chefReplay;
	}

	/**
	 * @return the replayTime
	 */
	public Date getReplayTime() {
		return replayTime;
	}

	/**
	 * @param replayTime the replayTime to set
	 */
	public void setReplayTime(Date replayTime) {
		this.replayTime = replayTime;
	}
}

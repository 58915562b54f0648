package com.talnora.os.bean;

/**
 * Ordering depends on the global tag in RankingInfo. Changing the tag changes the sort order, so
 * the tag must stay fixed while a list is being sorted.
 */
public class RankingItem implements Comparable<RankingItem> {

	/**
	 * "fbid": "用户id"
	 */
	private String fbid;
	/**
	 * "gameCode": "游戏代码"
	 */
	private String gameCode;
	/**
	 * "roleName": "角色名"
	 */
	private String roleName;
	/**
	 * "roleid": " 服务器上的roleId"
	 */
	private String roleid;
	/**
	 * 等级排行榜
	 * "score": 67 //这个为等级....
	 */
	private Long score;

	/**
	 *战斗力排行榜
	 * "score1": 67
	 */
	private Long score1;
	/**
	 * 财富排行榜
	 * "score2": 67
	 */
	private Long score2;

	/**
	 * 私人定制----积分排行榜
	 * "score3":67,
	 */
	private Long score3;
	/**
	 * 私人定制----成就排行榜
	 * "score4":67,
	 */
	private Long score4;

	/**
	 * "serverCode": "服务器代号"
	 */
	private String serverCode;
	/**
	 * "serverName": "服务器名字"
	 */
	private String serverName;
	/**
	 * "userid": 4
	 */
	private String userid;

    public static final int WLQ = 3;
    public static final int YLQ = 2;
    public static final int YZS = 2;
	/**
	 * "drawStatus":3:1,2,3 为领取状态:  1为已领取  2为  可以领取 (图片ling) 3 都不亮 ( 对应 白色 ylgb ) 
	 * presenterStatus:0,1,2提出状态,1 为晋级  2这个人被晋级  0 为默认状态 暂时未用
	 */
	private int drawStatus;

	// 0 为默认状态
	/**
	 * 暂时未用. 不用
	 */
	private int presenterStatus;

	public String getFbid() {
		return fbid;
	}

	public void setFbid(String fbid) {
		this.fbid = fbid;
	}

	public String getGameCode() {
		return gameCode;
	}

	public void setGameCode(String gameCode) {
		this.gameCode = gameCode;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String getRoleid() {
		return roleid;
	}

	public void setRoleid(String roleid) {
		this.roleid = roleid;
	}

	public Long getScore() {
		return score;
	}

	public void setScore(Long score) {
		this.score = score;
	}

	public Long getScore1() {
		return score1;
	}

	public void setScore1(Long score1) {
		this.score1 = score1;
	}

	public Long getScore2() {
		return score2;
	}

	public void setScore2(Long score2) {
		this.score2 = score2;
	}

	public Long getScore3() {
		return score3;
	}

	public void setScore3(Long score3) {
		this.score3 = score3;
	}

	public Long getScore4() {
		return score4;
	}

	public void setScore4(Long score4) {
		this.score4 = score4;
	}

	public String getServerCode() {
		return serverCode;
	}

	public void setServerCode(String serverCode) {
		this.serverCode = serverCode;
	}

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public int getDrawStatus() {
		return drawStatus;
	}

	public void setDrawStatus(int drawStatus) {
		this.drawStatus = drawStatus;
	}

	public int getPresenterStatus() {
		return presenterStatus;
	}

	public void setPresenterStatus(int presenterStatus) {
		this.presenterStatus = presenterStatus;
	}

    /**
     * 取本地标记，根据本地标记规则 取相应 和 ranking 类型
     * @return
     */
	public String getResultScore() {
		// Returns an empty string when the selected score is null.
		String resultScore = "";
		if (RanKingType.GRADE.equals(RankingInfo.getTag4RanKing())) {
			resultScore = score == null ? "" : "" + score;
		} else if (RanKingType.FIGHTING
                .equals(RankingInfo.getTag4RanKing())) {
			resultScore = score1 == null ? "" : "" + score1;
		} else if (RanKingType.TREASURE
                .equals(RankingInfo.getTag4RanKing())) {
			resultScore = score2 == null ? "" : "" + score2;
		} else if (RanKingType.INTEGRAL
                .equals(RankingInfo.getTag4RanKing())) {
			resultScore = score3 == null ? "" : "" + score3;
		} else {
			resultScore = score4 == null ? "" : "" + score4;
		}
		return resultScore;
	}

	/**
	 * Descending by the selected score, because the argument is compared against this. Example:
	 * this=50 and item=67 gives 67.compareTo(50)=1, so the higher score sorts first. A null score
	 * sorts after any set one, and two null scores are equal.
	 */
	public int compareTo(RankingItem item) {
		int compared = -1;
		if (item == null) { // 这里model 数据 缺省,所以返回 caller(this)大
			return 1;
		}
		if (RanKingType.GRADE.equals(RankingInfo.getTag4RanKing())) {
			// If only the other score is null, -1 is returned and this sorts first.
			if (item.getScore() != null) {
				compared = score == null ? 1 : item.getScore().compareTo(score);
			} else if (score == null) {
				compared = 0;
			}
		} else if (RanKingType.FIGHTING
                .equals(RankingInfo.getTag4RanKing())) {
			if (item.getScore1() != null) {
				compared = score1 == null ? 1 : item.getScore1().compareTo(score1);
			} else if (score1 == null) {
				compared = 0;
			}
		} else if (RanKingType.TREASURE
                .equals(RankingInfo.getTag4RanKing())) {
			if (item.getScore2() != null) {
				compared = score2 == null ? 1 : item.getScore2().compareTo(score2);
			} else if (score2 == null) {
				compared = 0;
			}
		} else if (RanKingType.INTEGRAL
                .equals(RankingInfo.getTag4RanKing())) {
			if (item.getScore3() != null) {
				compared = score3 == null ? 1 : item.getScore3().compareTo(score3);
			} else if (score3 == null) {
				compared = 0;
			}
		} else {
			if (item.getScore4() != null) {
				compared = score4 == null ? 1 : item.getScore4().compareTo(score4);
			} else if (score4 == null) {
				compared = 0;
			}
		}
		return compared;
	}

}

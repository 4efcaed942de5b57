package com.lormevio.data;

import java.util.ArrayList;

public class PbpBBPkData {

	private TeamPk teamPk;
	private PlayerPk playerPk;
	private AbsenceSection absenceSection;

	public TeamPk getTeamPk() {
		return teamPk;
	}

	public PlayerPk getPlayerPk() {
		return playerPk;
	}

	public AbsenceSection getAbsenceSection() {
		return absenceSection;
	}

	public void setTeamPk(TeamPk teamPk) {
		this.teamPk = teamPk;
	}

	public void setPlayerPk(PlayerPk playerPk) {
		this.playerPk = playerPk;
	}

	public void setAbsenceSection(AbsenceSection absenceSection) {
		this.absenceSection = absenceSection;
	}

	public static class PlayerPk {

		private String desc;
		private String head;
		private ArrayList<PlayerPkGroup> groups;

		public String getDesc() {
			return desc;
		}

		public String getHead() {
			return head;
		}

		public ArrayList<PlayerPkGroup> getGroups() {
			return groups;
		}

		public void setDesc(String desc) {
			this.desc = desc;
		}

		public void setHead(String head) {
			this.head = head;
		}

		public void setGroups(ArrayList<PlayerPkGroup> groups) {
			this.groups = groups;
		}

		public static class PlayerPkGroup {

			private String desc;
			private ArrayList<PlayerPkRow> rows;

			public String getDesc() {
				return desc;
			}

			public ArrayList<PlayerPkRow> getRows() {
				return rows;
			}

			public void setDesc(String desc) {
				this.desc = desc;
			}

			public void setRows(ArrayList<PlayerPkRow> rows) {
				this.rows = rows;
			}

			public static class PlayerPkRow {

				private String firstColumn;
				private String secondColumn;
				private String thirdColumn;
				private String fourthColumn;
				private String fifthColumn;
				private String sixthColumn;

				public String getFirstColumn() {
					return firstColumn;
				}

				public void setFirstColumn(String firstColumn) {
					this.firstColumn = firstColumn;
				}

				public void setPlayerName(String firstColumn) {
					setFirstColumn(firstColumn);
				}

				public String getSecondColumn() {
					return secondColumn;
				}

				public void setSecondColumn(String secondColumn) {
					this.secondColumn = secondColumn;
				}

				public void setTime(String secondColumn) {
					setSecondColumn(secondColumn);
				}

				public String getThirdColumn() {
					return thirdColumn;
				}

				public void setThirdColumn(String thirdColumn) {
					this.thirdColumn = thirdColumn;
				}

				public void setScore(String thirdColumn) {
					setThirdColumn(thirdColumn);
				}

				public String getFourthColumn() {
					return fourthColumn;
				}

				public void setFourthColumn(String fourthColumn) {
					this.fourthColumn = fourthColumn;
				}

				public void setLb(String fourthColumn) {
					setFourthColumn(fourthColumn);
				}

				public String getFifthColumn() {
					return fifthColumn;
				}

				public void setFifthColumn(String fifthColumn) {
					this.fifthColumn = fifthColumn;
				}

				public void setZg(String fifthColumn) {
					setFifthColumn(fifthColumn);
				}

				public String getSixthColumn() {
					return sixthColumn;
				}

				public void setSixthColumn(String sixthColumn) {
					this.sixthColumn = sixthColumn;
				}

				public void setQd(String sixthColumn) {
					setSixthColumn(sixthColumn);
				}
			}
		}
	}

	public static class AbsenceSection {

		private String desc;
		private String head;
		private ArrayList<AbsenceItem> items;

		public String getDesc() {
			return desc;
		}

		public ArrayList<AbsenceItem> getItems() {
			return items;
		}

		public void setDesc(String desc) {
			this.desc = desc;
		}

		public void setHead(String head) {
			this.head = head;
		}

		public void setItems(ArrayList<AbsenceItem> items) {
			this.items = items;
		}

		public static class AbsenceItem {

			private String playerName;
			private String teamName;
			private String reason;

			public String getPlayerName() {
				return playerName;
			}

			public String getTeamName() {
				return teamName;
			}

			public String getReason() {
				return reason;
			}

			public void setPlayerName(String playerName) {
				this.playerName = playerName;
			}

			public void setTeamName(String teamName) {
				this.teamName = teamName;
			}

			public void setReason(String reason) {
				this.reason = reason;
			}
		}
	}

	public static class TeamPk {

		private String desc;
		private ArrayList<TeamPkRow> rows;

		public String getDesc() {
			return desc;
		}

		public ArrayList<TeamPkRow> getRows() {
			return rows;
		}

		public void setDesc(String desc) {
			this.desc = desc;
		}

		public void setRows(ArrayList<TeamPkRow> rows) {
			this.rows = rows;
		}

		public static class TeamPkRow {

			private String content;
			private String leftValue;
			private String rightValue;

			public String getContent() {
				return content;
			}

			public void setContent(String content) {
				this.content = content;
			}

			public void setTitle(String content) {
				setContent(content);
			}

			public String getLeftValue() {
				return leftValue;
			}

			public void setLeftValue(String leftValue) {
				this.leftValue = leftValue;
			}

			public void setHomeValue(String leftValue) {
				setLeftValue(leftValue);
			}

			public String getRightValue() {
				return rightValue;
			}

			public void setRightValue(String rightValue) {
				this.rightValue = rightValue;
			}

			public void setGuestValue(String rightValue) {
				setRightValue(rightValue);
			}
		}
	}
}
